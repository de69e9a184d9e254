/*
 * Carries one flat search option through getters only; each row repeats its phase, subject and
 * grade, so building a tree from these rows means grouping by those ids.
 */
package com.lorrebex.app.android.model.bean.practice;

/**
 * One search option of the question bank: a phase, subject and grade with the editions it has (ids and
 * names as comma-separated texts); chapterF / knowledgeF 1 when it is searchable by chapter / knowledge point.
 */
public class OptionListBean {

    /**
     * Field name kept as it stands; it is also the JSON key.
     */
    private int pharseId;
    private String pharseName;
    private int subjectId;
    private String subjectName;
    private int gradeId;
    private String gradeName;
    /**
     * Ids stay as one text here and must be split on commas before use, and the names text split
     * the same way.
     */
    private String editionIds;
    private String editionNames;
    /**
     * Both flags read 0 when absent, so a missing key means not searchable.
     */
    private int chapterF;
    private int knowledgeF;

    public int getPharseId() {
        return pharseId;
    }

    public String getPharseName() {
        return pharseName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getGradeId() {
        return gradeId;
    }

    public String getGradeName() {
        return gradeName;
    }

    public String getEditionIds() {
        return editionIds;
    }

    public String getEditionNames() {
        return editionNames;
    }

    public int getChapterF() {
        return chapterF;
    }

    public int getKnowledgeF() {
        return knowledgeF;
    }
}
