/*
 * Holds one exam entry of a course, as read from a JSON response and stored as a row through
 * DBFlow. Jackson fills the fields using the snake_case names given in the @JsonProperty
 * annotations. The nested types UserExamVoEntity, MaxUserDataEntity, PaperEntity and PartsEntity
 * mirror the nested objects of that response. For storage, CourseExamItem_Adapter writes each
 * scalar field to its own column and turns the whole UserExamVoEntity into one text column through
 * UserExamVoConverter, so the nested types never get tables of their own. The id, courseId and
 * userId fields together form the row's primary key.
 */
package com.nd.hy.android.elearning.course.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.elearning.course.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending BaseModel gives the item DBFlow's save, insert, update, delete and exists calls, which
 * run through CourseExamItem_Adapter.
 */
public class CourseExamItem extends BaseModel {

    private String id;
    private String courseId;
    private String userId;

    private String title;
    /**
     * Int fields keep 0 when the JSON has no such key, and the adapter also reads a NULL column
     * back as 0, so a stored 0 cannot be told apart from a missing value.
     */
    private int duration;
    /**
     * Times are kept as the strings received and are never parsed; the adapter stores and returns
     * them unchanged.
     */
    @JsonProperty("begin_time")
    private String beginTime;
    @JsonProperty("end_time")
    private String endTime;
    /**
     * The key exam_chance is read a second time inside user_exam_vo. The two values are
     * independent fields, and only this outer one gets its own table column.
     */
    @JsonProperty("exam_chance")
    private int examChance;
    @JsonProperty("passing_score")
    private int passingScore;
    @JsonProperty("total_score")
    private int totalScore;
    @JsonProperty("progress_percent_condition")
    private int progressPercentCondition;
    @JsonProperty("course_regist_type")
    private int courseRegistType;
    /**
     * Stays null when the response has no user_exam_vo. The adapter then writes a NULL column and
     * reads it back as null.
     */
    @JsonProperty("user_exam_vo")
    private UserExamVoEntity userExamVo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getExamChance() {
        return examChance;
    }

    public void setExamChance(int examChance) {
        this.examChance = examChance;
    }

    public int getPassingScore() {
        return passingScore;
    }

    public void setPassingScore(int passingScore) {
        this.passingScore = passingScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getProgressPercentCondition() {
        return progressPercentCondition;
    }

    public void setProgressPercentCondition(int progressPercentCondition) {
        this.progressPercentCondition = progressPercentCondition;
    }

    public int getCourseRegistType() {
        return courseRegistType;
    }

    public void setCourseRegistType(int courseRegistType) {
        this.courseRegistType = courseRegistType;
    }

    public UserExamVoEntity getUserExamVo() {
        return userExamVo;
    }

    public void setUserExamVo(UserExamVoEntity userExamVo) {
        this.userExamVo = userExamVo;
    }

    /**
     * Per-user exam state nested under user_exam_vo. The table has no column for each of its
     * fields; the adapter keeps the whole object in the single user_exam_vo column as the text
     * that UserExamVoConverter produces.
     */
    public static class UserExamVoEntity {
        @JsonProperty("exam_id")
        private String examId;
        @JsonProperty("session_id")
        private String sessionId;
        @JsonProperty("max_user_data")
        private MaxUserDataEntity maxUserData;
        private int status;
        @JsonProperty("exam_chance")
        private int examChance;
        @JsonProperty("history_able")
        private boolean historyAble;
        @JsonProperty("enough_study_hour")
        private boolean enoughStudyHour;
        @JsonProperty("user_course_regist_status")
        private int userCourseRegistStatus;

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public MaxUserDataEntity getMaxUserData() {
            return maxUserData;
        }

        public void setMaxUserData(MaxUserDataEntity maxUserData) {
            this.maxUserData = maxUserData;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getExamChance() {
            return examChance;
        }

        public void setExamChance(int examChance) {
            this.examChance = examChance;
        }

        public boolean getHistoryAble() {
            return historyAble;
        }

        public void setHistoryAble(boolean historyAble) {
            this.historyAble = historyAble;
        }

        public boolean isEnoughStudyHour() {
            return enoughStudyHour;
        }

        public void setEnoughStudyHour(boolean enoughStudyHour) {
            this.enoughStudyHour = enoughStudyHour;
        }

        public int getUserCourseRegistStatus() {
            return userCourseRegistStatus;
        }

        public void setUserCourseRegistStatus(int userCourseRegistStatus) {
            this.userCourseRegistStatus = userCourseRegistStatus;
        }

        /**
         * score, objectiveScore and subjectiveScore are bound from their own keys, and none of
         * them is computed from the others here.
         */
        public static class MaxUserDataEntity {
            @JsonProperty("answered_count")
            private int answeredCount;
            private int score;
            @JsonProperty("objective_score")
            private int objectiveScore;
            @JsonProperty("subjective_score")
            private int subjectiveScore;
            @JsonProperty("start_time")
            private String startTime;
            @JsonProperty("finish_time")
            private String finishTime;
            @JsonProperty("submit_time")
            private String submitTime;
            @JsonProperty("mark_time")
            private String markTime;
            @JsonProperty("paper_question_type")
            private int paperQuestionType;
            @JsonProperty("paper")
            private PaperEntity paper;

            public int getAnsweredCount() {
                return answeredCount;
            }

            public void setAnsweredCount(int answeredCount) {
                this.answeredCount = answeredCount;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getObjectiveScore() {
                return objectiveScore;
            }

            public void setObjectiveScore(int objectiveScore) {
                this.objectiveScore = objectiveScore;
            }

            public int getSubjectiveScore() {
                return subjectiveScore;
            }

            public void setSubjectiveScore(int subjectiveScore) {
                this.subjectiveScore = subjectiveScore;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getFinishTime() {
                return finishTime;
            }

            public void setFinishTime(String finishTime) {
                this.finishTime = finishTime;
            }

            public String getSubmitTime() {
                return submitTime;
            }

            public void setSubmitTime(String submitTime) {
                this.submitTime = submitTime;
            }

            public String getMarkTime() {
                return markTime;
            }

            public void setMarkTime(String markTime) {
                this.markTime = markTime;
            }

            public PaperEntity getPaper() {
                return paper;
            }

            public void setPaper(PaperEntity paper) {
                this.paper = paper;
            }

            public int getPaperQuestionType() {
                return paperQuestionType;
            }

            public void setPaperQuestionType(int paperQuestionType) {
                this.paperQuestionType = paperQuestionType;
            }

            public static class PaperEntity {
                @JsonProperty("paper_id")
                private String paperId;
                private int version;
                private String title;
                private List<PartsEntity> parts;

                public String getPaperId() {
                    return paperId;
                }

                public void setPaperId(String paperId) {
                    this.paperId = paperId;
                }

                public int getVersion() {
                    return version;
                }

                public void setVersion(int version) {
                    this.version = version;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * Returns a new ArrayList copy, so callers cannot add or remove parts of the
                 * stored list. The PartsEntity objects inside are shared, so changing one of them
                 * changes the paper's part. A null list is returned as null.
                 */
                public List<PartsEntity> getParts() {
                    return parts == null ? null : new ArrayList<>(parts);
                }

                /**
                 * A null argument is ignored rather than clearing parts, so once a list is set
                 * this setter cannot reset it to null. A non-null list is copied, so later changes
                 * to the caller's list do not show up here.
                 */
                public void setParts(List<PartsEntity> parts) {
                    if (parts != null) {
                        this.parts = new ArrayList<>(parts);
                    }
                }

                public static class PartsEntity {
                    private String title;
                    @JsonProperty("question_identities")
                    private List<String> questionIdentities;

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    /**
                     * Same copy rule as getParts: the list is a new copy each call, and the
                     * strings inside it are shared.
                     */
                    public List<String> getQuestionIdentities() {
                        return questionIdentities == null ? null : new ArrayList<>(questionIdentities);
                    }

                    /**
                     * As in setParts, null is ignored and a non-null list is copied.
                     */
                    public void setQuestionIdentities(List<String> questionIdentities) {
                        if (questionIdentities != null) {
                            this.questionIdentities = new ArrayList<>(questionIdentities);
                        }
                    }
                }
            }

        }

        /**
         * A DBFlow TypeConverter that maps the entity to the String stored in the user_exam_vo
         * column and back again, both ways through ConvertUtils. The adapter keeps one instance of
         * it and calls it only with a non-null entity on write and only with non-NULL column text
         * on read.
         */
        public static class UserExamVoConverter extends TypeConverter<String, UserExamVoEntity> {

            @Override
            public String getDBValue(UserExamVoEntity model) {
                return ConvertUtils.getDBValue(model);
            }

            @Override
            public UserExamVoEntity getModelValue(String data) {
                return ConvertUtils.getModelValue(data, UserExamVoEntity.class);
            }
        }
    }
}
