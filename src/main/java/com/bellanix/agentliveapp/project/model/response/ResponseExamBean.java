/*
 * Shape of an exam-section response: a status code and message wrapping one section. The section's
 * exam list holds questions with options and one level of sub-questions. The nested classes are
 * Serializable so parts of the response can be passed on; the outer wrapper is not.
 */
package com.bellanix.agentliveapp.project.model.response;

import java.io.Serializable;
import java.util.List;

public class ResponseExamBean {

    public int statusCode;
    public String message;
    /**
     * The payload; statusCode and message describe the outcome of the request.
     */
    public SectionBean section;

    public static class SectionBean implements Serializable{

        public int sectionId;
        public String sectionName;
        public int sectionExamNum;
        public int sectionExamScore;
        public List<ExamListBean> examList;

        /**
         * A question may carry both its own options and a subList of child questions.
         */
        public static class ExamListBean implements Serializable{

            public int examId;
            public String examTitle;
            public int examType;
            public String examAnswer;
            public String examResolution;
            public String examNote;
            public float examWrongRate;
            public boolean examIsCorr;
            public boolean examIsColl;
            public List<OptionListBean> optionList;
            public List<SubListBean> subList;

            /**
             * Correctness is kept as a flag on each option rather than as an index into the list.
             */
            public static class OptionListBean implements Serializable{

                public String optionName;
                public boolean optionIsRight;
            }

            /**
             * Sub-questions have no answer, note or subList field, so nesting stops at one level.
             */
            public static class SubListBean implements Serializable{
                public int examId;
                public String examTitle;
                public int examType;
                public String examResolution;
                public float examWrongRate;
                public boolean examIsCorr;
                public boolean examIsColl;
                public List<OptionListBean> optionList;
            }
        }
    }
}
