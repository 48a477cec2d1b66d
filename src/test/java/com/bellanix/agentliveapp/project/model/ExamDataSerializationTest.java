/*
 * Checks with Java serialization which exam model objects can be copied whole. roundTrip writes a
 * value to an in-memory byte stream and reads a fresh copy back. The test expects two kinds of
 * object to come back with their text intact: an ExamBean with option and sub lists, and a
 * SectionBean nesting exam, sub and option beans. Serializing the whole ResponseExamBean must
 * throw NotSerializableException.
 */
package com.bellanix.agentliveapp.project.model;

import com.bellanix.agentliveapp.project.model.normal.ExamBean;
import com.bellanix.agentliveapp.project.model.response.ResponseExamBean;
import com.bellanix.agentliveapp.project.model.response.ResponseExamBean.SectionBean.ExamListBean;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ExamDataSerializationTest {

    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(T value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream flushes its buffer, so the bytes are complete before they are read
        // back.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void examBeanAndSectionSurviveSerializationButTheWholeResponseDoesNot() throws Exception {
        ExamListBean.OptionListBean option = new ExamListBean.OptionListBean();
        option.optionName = "A";
        ExamBean exam = new ExamBean();
        exam.optionList = Collections.singletonList(option);
        exam.subList = Collections.singletonList(new ExamBean());
        exam.subList.get(0).examTitle = "sub";
        // The copy is a separate object, so these asserts show that the nested lists and names
        // were written and rebuilt.
        ExamBean examCopy = roundTrip(exam);
        assertEquals("A", examCopy.optionList.get(0).optionName);
        assertEquals("sub", examCopy.subList.get(0).examTitle);

        ExamListBean.SubListBean sub = new ExamListBean.SubListBean();
        sub.optionList = exam.optionList;
        ResponseExamBean response = new ResponseExamBean();
        response.section = new ResponseExamBean.SectionBean();
        response.section.examList = Collections.singletonList(new ExamListBean());
        response.section.examList.get(0).subList = Collections.singletonList(sub);
        assertEquals("A", roundTrip(response.section).examList.get(0).subList.get(0).optionList.get(0).optionName);
        try {
            // Reaching fail means the response serialized; only the expected exception lets the
            // test pass.
            roundTrip(response);
            fail("the whole ResponseExamBean is not Serializable");
        } catch (NotSerializableException expected) {
        }
    }
}
