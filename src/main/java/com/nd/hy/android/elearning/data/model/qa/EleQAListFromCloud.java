/*
 * Holds one page of question-list data: a total count, per-month counts from month_count, and
 * question items. It is saved as an ActiveAndroid row with both lists stored as JSON text.
 * getMonthQAList flattens the page into a sectioned list in which each month header is followed by
 * that month's questions; a question belongs to a month when the first seven characters of its
 * uniform created time equal the month text. The static helpers append a later page onto an
 * earlier flattened list and rebuild month headers for a page of items.
 */
package com.nd.hy.android.elearning.data.model.qa;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Table(name = "EleQAListFromCloud", id = "_id")
public class EleQAListFromCloud extends Model implements Serializable {
    /**
     * Defaults to false until a caller marks the list as the user's own questions.
     */
    @Column
    private boolean isUserQA = false;
    @Column
    private int quizType;
    @Column(name = "targetId")
    private String targetId;
    @Column(name = "targetType")
    private String targetType;
    @Column(name = "courseId")
    private String courseId;
    @Column
    @JsonProperty("total_count")
    private int totalCount;
    /**
     * Stored as JSON text in a single column, not as separate rows.
     */
    @Column(collection = ArrayList.class, element = EleQAMonthGroup.class, isJsonText = true)
    @JsonProperty("month_count")
    private List<EleQAMonthGroup> monthCountList;
    // 按月分组的列表
    private List<EleQAMonthGroup> monthGroupList;
    @Column(collection = ArrayList.class, element = EleQAQuestionFromCloud.class, isJsonText = true)
    @JsonProperty("items")
    private List<EleQAQuestionFromCloud> questionList;
    /**
     * Neither persisted nor mapped from JSON.
     */
    private Map<String, Integer> monthReplyMap;
    @Column(index = true, name = "user_id")
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isUserQA() {
        return isUserQA;
    }

    public void setIsUserQA(boolean isUserQA) {
        this.isUserQA = isUserQA;
    }

    public int getQuizType() {
        return quizType;
    }

    public void setQuizType(int quizType) {
        this.quizType = quizType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getTotalCount() {
        return totalCount;
    }

    // 把分组的月 和 对应的问题组织在一起，供外部直接使用
    public List<Serializable> getMonthQAList() {
        // Headers and questions share one list of Serializable, so readers tell them apart by
        // type.
        List<Serializable> serList =  new ArrayList<Serializable>();

        Map<EleQAMonthGroup, List<EleQAQuestionFromCloud>> monthQAMap = getMonthQAMap();
        // Output follows the server's month order; a month with no matching question on this page
        // is skipped. For example, months A and B with two questions dated in A give [A, q1, q2].
        for (EleQAMonthGroup eleQAMonthGroup : monthCountList) {
            // EleQAMonthGroup does not override equals or hashCode, so this lookup matches by
            // identity; it works because the map keys are these same monthCountList instances.
            if(monthQAMap.keySet().contains(eleQAMonthGroup)) {
                serList.add(eleQAMonthGroup);
                List<EleQAQuestionFromCloud> qaItems = monthQAMap.get(eleQAMonthGroup);
                serList.addAll(qaItems);
            }
        }

        return serList;
    }

    private Map<EleQAMonthGroup, List<EleQAQuestionFromCloud>> getMonthQAMap() {
        Map<EleQAMonthGroup, List<EleQAQuestionFromCloud>> monthQAMap = new HashMap<EleQAMonthGroup, List<EleQAQuestionFromCloud>>();

        for(EleQAMonthGroup monthGroup: monthCountList) {
            List<EleQAQuestionFromCloud> qaList = new ArrayList<EleQAQuestionFromCloud>();
            // Every question is tested against every month, and questions keep their server order
            // within a month.
            for(EleQAQuestionFromCloud qaItem: questionList) {
                // Needs a non-null time of at least seven characters, or substring throws.
                String createdMonth = qaItem.getUniformCreatedTime().substring(0, 7);
                if(createdMonth.equals(monthGroup.getMonth()))
                    qaList.add(qaItem);
            }

            // Empty months stay out of the map, which is what lets getMonthQAList drop them.
            if(qaList.size() > 0)
                monthQAMap.put(monthGroup, qaList);
        }

        return monthQAMap;
    }

    // 把后一组数据合并到前一组上去
    public static List<Serializable> appendMonthQAList(List<Serializable> firstList, List<Serializable> secondList) {
        // 获取第一个list中年月
        EleQAQuestionFromCloud qaItem = (EleQAQuestionFromCloud) firstList.get(firstList.size() - 1);
        // The caller must pass a non-empty first list ending in a question and a second list
        // starting with a month header; otherwise the index or the cast throws.
        String firstMonth = qaItem.getUniformCreatedTime().substring(0, 7);

        // 获取第二个list中的年月
        EleQAMonthGroup secondListFirstMonthItem = (EleQAMonthGroup)secondList.get(0);
        String secondMix = secondListFirstMonthItem.getMonth();

        // 判断是否重复
        if(secondMix.equals(firstMonth))
            secondList.remove(0);
        // When the second page continues the last month, its header was removed above so the month
        // appears once. Both lists are changed in place, and firstList itself is returned.
        firstList.addAll(secondList);
        return firstList;
    }

    // 获取分组信息
    public static List<EleQAMonthGroup> getMonthGroupList(EleQAListFromCloud eleQAListFromCloud, List<EleQAQuestionFromCloud> lastModifiedPagedItems) {
        // If a month repeats in the counts, the later entry wins.
        Map<String, Integer> monthCountMap = new HashMap<String, Integer>();
        for(EleQAMonthGroup group : eleQAListFromCloud.getMonthCountList()) {
            String key = group.getMonth();
            int value = group.getQuestionAmount();
            monthCountMap.put(key, value);
        }

        List<EleQAMonthGroup> monthGroupList = new ArrayList<EleQAMonthGroup>();
        // One header per distinct month, in the order the month first appears among the items;
        // earlier headers are found with findMonthGroupEntry.
        for (EleQAQuestionFromCloud qaitem: lastModifiedPagedItems) {
            String createdMonthStr = qaitem.getUniformCreatedTime().substring(0, 7);
            EleQAMonthGroup monthGroupEntry = EleQAListFromCloud.findMonthGroupEntry(monthGroupList, createdMonthStr);

            if (monthGroupEntry == null) {
                EleQAMonthGroup newMonthGroupEntry = new EleQAMonthGroup();
                newMonthGroupEntry.setMonth(createdMonthStr);
                // A month missing from the server counts gets 0, which also avoids unboxing a null
                // Integer.
                newMonthGroupEntry.setQuestionAmount(monthCountMap.get(createdMonthStr) == null ? 0 : monthCountMap.get(createdMonthStr));
                monthGroupList.add(newMonthGroupEntry);
            }
        }
        return monthGroupList;
    }

    /**
     * Linear search returning the first header whose month equals createdMonth, or null for a null
     * or empty list or no match.
     */
    public static EleQAMonthGroup findMonthGroupEntry(List<EleQAMonthGroup> monthGroupList, String createdMonth) {
        EleQAMonthGroup eleQAMonthGroup = null;
        if(monthGroupList == null || monthGroupList.size() == 0)
            return null;

        for (EleQAMonthGroup entry : monthGroupList) {
            if (entry.getMonth().equals(createdMonth)) {
                eleQAMonthGroup = entry;
                break;
            }
        }
        return eleQAMonthGroup;
    }

    public List<EleQAQuestionFromCloud> getQuestionList() {
        return questionList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setMonthGroupList(List<EleQAMonthGroup> monthGroupList){
        this.monthGroupList = monthGroupList;
    }

    public void setQuestionList(List<EleQAQuestionFromCloud> questionList) {
        this.questionList = questionList;
    }

    public List<EleQAMonthGroup> getMonthCountList() {
        return monthCountList;
    }

    public void setMonthCountList(List<EleQAMonthGroup> monthCountList){
        this.monthCountList = monthCountList;
    }

    public EleQAQuestionFromCloud getQuestionById(int questionID){
        // Returns the first question with this id, or null if none matches.
        for (EleQAQuestionFromCloud questionItem:questionList){
            if(questionItem.getId() == questionID)
                return questionItem;
        }
        return null;
    }
}
