/*
 * Serializable model for one exam question as the app uses it. It holds the question text,
 * options, answer, explanation and stats, plus the question's position, the user's answer state
 * and any child questions. Options reuse ResponseExamBean's OptionListBean type, so changes to
 * that nested class reach this one.
 */
package com.bellanix.agentliveapp.project.model.normal;

import com.bellanix.agentliveapp.project.model.response.ResponseExamBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamBean implements Serializable {
    // 题目序号
    public int currentNum;
    // 总共序号
    public int totalNum;
    // 子题序号
    public int currentSubNum;
    // 子题总共序号
    public int totalSubNum;
    // 题目
    public String examTitle;
    // 题目类型
    public int examType;
    // 题目答案
    public String examAnswer;
    // 是否已经做过
    public boolean isDone;
    // 是否做对
    public boolean isDoneRight;
    // 题目解析
    public String examResolution;
    // 题目笔记
    public String examNote;
    // 题目错误率
    public float examWrongRate;
    // 题目id
    public int examId;
    // 父题id
    public int parentId;
    // 父题title
    public String examParentTitle;
    // 是否收藏
    public boolean examIsColl;
    // 是否回答正确
    public boolean examIsCorr;
    // 选项
    public List<ResponseExamBean.SectionBean.ExamListBean.OptionListBean> optionList;
    // 子题集合
    public List<ExamBean> subList;

    /**
     * These lists start empty rather than null, so callers can add to them without checking first.
     */
    public ArrayList<Integer> rightAnswers = new ArrayList<>();
    public ArrayList<Integer> yourAnswers = new ArrayList<>();

    /**
     * Unlike the lists around it, this array starts null and is only set by callers.
     */
    public String[] answerTxts;

    public ArrayList<String> imgPaths = new ArrayList<>();
}
