/*
 * Bridges the video quiz module to course data. getQuestionList fetches a video's questions, keeps
 * only the ids the config asks for and copies them into exam Question objects. saveAnswer turns
 * answers into upload records and posts them, then marks matching questions as answered inside the
 * locally stored download record for the resource. Both return RxJava 1 Observables built from
 * store calls, so nothing runs until they are subscribed. The course, video and word ids from the
 * config select the remote data; the resource type code and uuid select the local download task.
 */
package com.nd.hy.android.course.measurevideo;

import com.nd.ele.android.measure.problem.video.api.MeasureVideoApi;
import com.nd.ele.android.measure.problem.video.config.VideoProblemConfig;
import com.nd.hy.android.ele.exam.data.model.AnswerInfo;
import com.nd.hy.android.ele.exam.data.model.Question;
import com.nd.hy.android.elearning.course.data.model.VideoQuestion;
import com.nd.hy.android.elearning.course.data.model.VideoQuestionAnswer;
import com.nd.hy.android.elearning.course.data.model.VideoQuestionAnswerStatus;
import com.nd.hy.android.elearning.course.data.store.CourseVideoQuestionStore;
import com.nd.hy.android.elearning.course.data.store.UploadVideoQuestionAnswerStore;
import com.nd.hy.android.platform.course.core.download.DownloadHelper;
import com.nd.hy.android.platform.course.core.model.ResourceType;
import com.nd.hy.android.platform.course.core.model.resource.VideoResource;
import com.nd.hy.android.platform.course.core.model.resource.VideoWord;
import com.nd.hy.android.platform.course.core.model.resource.VideoWordRelation;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class CourseMeasureVideoApi implements MeasureVideoApi {

    @Override
    public Observable<List<Question>> getQuestionList(final VideoProblemConfig videoProblemConfig) {

        String courseId = videoProblemConfig.getCourseId();
        String videoId = videoProblemConfig.getVideoId();
        String wordId = videoProblemConfig.getWordId();
        // Captured as final so the anonymous mapper can read it; the filtering runs inside map,
        // after the response arrives.
        final List<String> questionIds = videoProblemConfig.getQuestionIdList();
        // Any error raised by the store call or thrown in the mapping below reaches subscribers
        // through onError, because RxJava's map forwards thrown exceptions.
        return CourseVideoQuestionStore.get(courseId, videoId, wordId)
                .network()
                .map(new Func1<List<VideoQuestion>, List<Question>>() {

                    @Override
                    public List<Question> call(List<VideoQuestion> courseVideoQuestions) {

                        // Stays null when the response list is null, so subscribers can receive
                        // null rather than an empty list; a non-null response with none of the
                        // wanted ids gives an empty list.
                        List<Question> questionList = null;
                        if (courseVideoQuestions != null) {
                            questionList = new ArrayList<>();
                            for (VideoQuestion courseVideoQuestion : courseVideoQuestions) {

                                // Output keeps the server's order, not the order of questionIds; a
                                // null id list filters out every question.
                                if (isContainQuestion(questionIds, courseVideoQuestion.getQuestionId())) {
                                    Question question = new Question();

                                    question.setComplexExplain(courseVideoQuestion.getComplexExplanation());
                                    question.setComplexBody(courseVideoQuestion.getComplexBody());
                                    question.setQuestionId(courseVideoQuestion.getQuestionId());

                                    String questionTypeStr = courseVideoQuestion.getQuestionType();
                                    if (questionTypeStr != null) {
                                        // A non-numeric type string makes Integer.valueOf throw
                                        // NumberFormatException, which ends the stream with an
                                        // error; a null type leaves the Question's type unset.
                                        question.setQuestionType(Integer.valueOf(questionTypeStr));
                                    }

                                    List<VideoQuestion.QuestionSubItemsEntity> questionItems = courseVideoQuestion.getQuestionSubItems();
                                    if (questionItems != null) {
                                        List<Question.SubQuestion> subQuestions = new ArrayList<>();
                                        for (VideoQuestion.QuestionSubItemsEntity questionItem : questionItems) {

                                            Question.SubQuestion subQuestion = new Question.SubQuestion();

                                            // Reuses questionTypeStr for each sub-item's own type,
                                            // with the same null and parse rules as the parent
                                            // question.
                                            questionTypeStr = questionItem.getQuestionType();
                                            if (questionTypeStr != null) {
                                                subQuestion.setQuestionType(Integer.valueOf(questionTypeStr));
                                            }

                                            // Answer, body, explanation and options pass across
                                            // without any conversion.
                                            subQuestion.setAnswer(questionItem.getAnswer());
                                            subQuestion.setBody(questionItem.getBody());
                                            subQuestion.setExplain(questionItem.getExplanation());
                                            subQuestion.setOptions(questionItem.getOptions());

                                            subQuestions.add(subQuestion);
                                        }
                                        // Sub-questions are set only when the source has a
                                        // sub-item list; otherwise the Question keeps its own
                                        // default.
                                        question.setSubQuestions(subQuestions);
                                    }


                                    questionList.add(question);
                                }
                            }
                        }
                        return questionList;
                    }
                });
    }

    @Override
    public Observable<Boolean> saveAnswer(VideoProblemConfig videoProblemConfig, List<AnswerInfo> answerInfoList) {

        // Declared with a raw type so that both the mapped upload stream and
        // Observable.just(false) can be assigned; it is returned unchecked as Observable<Boolean>.
        Observable observable;
        if (answerInfoList != null) {
            String courseId = videoProblemConfig.getCourseId();
            String videoId = videoProblemConfig.getVideoId();
            String wordId = videoProblemConfig.getWordId();

            // Resolved before the upload and captured as final, because the mapper uses them only
            // after the response arrives.
            final ResourceType resourcesType = getResourceType(videoProblemConfig.getResourcesType());
            final String resourceUuid = videoProblemConfig.getResourceUuid();

            List<VideoQuestionAnswer> videoQuestionAnswers = new ArrayList<>();
            for (AnswerInfo answerInfo : answerInfoList) {
                VideoQuestionAnswer videoQuestionAnswer = new VideoQuestionAnswer();
                // Each AnswerInfo becomes one upload record carrying its cost time and question
                // id; an empty answer list still uploads an empty list.
                videoQuestionAnswer.setCostSeconds(answerInfo.getCostSecond());
                videoQuestionAnswer.setQuestionId(answerInfo.getQuestionId());

                List<String> subAnswerStrList = answerInfo.getSubAnswers();
                // Each sub-answer string becomes its own entity, in the same order; a null list
                // leaves sub-answers unset rather than empty.
                if (subAnswerStrList != null) {
                    List<VideoQuestionAnswer.SubAnswersEntity> subAnswerlist = new ArrayList<>();
                    for (String subAnswerStr : subAnswerStrList) {
                        VideoQuestionAnswer.SubAnswersEntity subAnswersEntity = new VideoQuestionAnswer.SubAnswersEntity();
                        subAnswersEntity.setAnswer(subAnswerStr);
                        subAnswerlist.add(subAnswersEntity);
                    }

                    videoQuestionAnswer.setSubAnswers(subAnswerlist);
                }
                videoQuestionAnswers.add(videoQuestionAnswer);
            }

            observable = UploadVideoQuestionAnswerStore.get(courseId, videoId, wordId, videoQuestionAnswers)
                    .network()
                    .map(new Func1<List<VideoQuestionAnswerStatus>, Boolean>() {
                        @Override
                        public Boolean call(List<VideoQuestionAnswerStatus> courseVideoQuestionAnswerStatuses) {
                            // Local state is updated only after the upload succeeds, and the
                            // mapper emits true whatever saveAnswerStatus manages, since that
                            // method handles its own failures.
                            saveAnswerStatus(courseVideoQuestionAnswerStatuses, resourcesType, resourceUuid);

                            return true;
                        }
                    });
        } else {
            // A null answer list makes no request and emits false at once.
            observable = Observable.just(false);
        }

        return observable;
    }

    /**
     * Linear scan using equals; a null list or a null id gives false, and duplicates in the list
     * change nothing.
     */
    private boolean isContainQuestion(List<String> questionIds, String questionId) {
        if (questionIds != null && questionId != null) {
            for (String str : questionIds) {
                if (str.equals(questionId)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Marks a relation answered (status 1) if any returned status carries the relation's first
     * question id; only a matching id counts, not the status content. For example, relation ids
     * [q7, q9] with a status for q9 only leave the relation unchanged, because only q7 is
     * compared.
     */
    private void setQuestionAnswerStatus(List<VideoQuestionAnswerStatus> videoQuestionAnswerStatuses, VideoWordRelation videoWordRelation) {
        for (VideoQuestionAnswerStatus videoQuestionAnswerStatus : videoQuestionAnswerStatuses) {
            String id = videoWordRelation.getQuestionIds().get(0);
            if (id.equals(videoQuestionAnswerStatus.getQuestionId())) {
                videoWordRelation.setQuestionAnswerStatus(1);
                break;
            }
        }
    }

    /**
     * Rewrites the locally stored download record so answered questions are recorded there: it
     * parses the first repository's extra data as JSON, reads the video resource stored as a
     * string under repoExtraDataVideo, updates every word relation, then writes the resource back
     * and saves. No task for the type and uuid, or an empty repository list, changes nothing.
     */
    private void saveAnswerStatus(List<VideoQuestionAnswerStatus> videoQuestionAnswerStatuses, ResourceType resourceType, String resourceUuid) {
        DownloadTask downloadTask = DownloadHelper.getDownloadTask(resourceType, resourceUuid);
        if (downloadTask != null) {

            List<ResourceRepository> resourceRepositorys = downloadTask.getRepositories();
            if (!resourceRepositorys.isEmpty()) {
                // Only the first repository is read and updated.
                ResourceRepository resourceRepository = resourceRepositorys.get(0);
                String extraData = resourceRepository.getExtraData();

                // Any exception from here on is caught and dropped, so a malformed record is not
                // saved and the caller still emits true.
                try {
                    JSONObject jsonObject = new JSONObject(extraData);
                    String extraDataVideo = jsonObject.getString("repoExtraDataVideo");

                    // The inner value is itself a serialized string, so it is parsed with the
                    // shared mapper rather than read as a nested JSON object.
                    VideoResource videoResource = DownloadHelper.getMapperInstance().readValue(extraDataVideo, VideoResource.class);
                    VideoWord videoWord = videoResource.getVideoWord();
                    List<VideoWordRelation> relations = videoWord.getRelations();
                    for (VideoWordRelation videoWordRelation : relations) {
                        setQuestionAnswerStatus(videoQuestionAnswerStatuses, videoWordRelation);
                    }

                    // Writing back keeps every other key of the outer JSON object; only
                    // repoExtraDataVideo is replaced.
                    jsonObject.put("repoExtraDataVideo", DownloadHelper.getMapperInstance().writeValueAsString(videoResource));
                    resourceRepository.setExtraData(jsonObject.toString());
                    resourceRepository.save();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Maps the config's integer code to a ResourceType: 1 VIDEO, 2 DOCUMENT, 3 EXERCISE, 4 URL,
     * and any other value, such as 0 or 5, UNKNOWN.
     */
    private ResourceType getResourceType(int type) {
        ResourceType resourceType = ResourceType.UNKNOWN;
        switch (type) {
            case 1:
                resourceType = ResourceType.VIDEO;
                break;
            case 2:
                resourceType = ResourceType.DOCUMENT;
                break;
            case 3:
                resourceType = ResourceType.EXERCISE;
                break;
            case 4:
                resourceType = ResourceType.URL;
                break;
        }

        return resourceType;
    }
}
