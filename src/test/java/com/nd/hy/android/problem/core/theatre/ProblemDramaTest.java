/*
 * Runs ProblemDrama with a two-quiz director and a viewer that records each event it receives,
 * then checks event names, order and data. action() runs create, start and the preparing of the
 * quiz index that onStart returns; later steps are driven by postEvent with a quiz position.
 * Events are recorded by the time each call returns, so the list is read right after it. A step
 * may be followed by its READY event, or, when the director's Observable errors, by ON_ERROR
 * carrying the step name, position and throwable.
 */
package com.nd.hy.android.problem.core.theatre;

import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.choice.SingleQuizType;
import com.nd.hy.android.problem.core.theatre.director.BaseDramaDirector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;

/**
 * The exam's problem flow (the drama and its director, as the exam's answering page drives them):
 * create, start, prepare and done events, the user's answer judged, and a failing step reported.
 */
@RunWith(RobolectricTestRunner.class)
public class ProblemDramaTest {

    /** Two single-choice quizzes, standard answers "B" and "C"; preparing quiz 1 fails when asked to. */
    public static class PaperDirector extends BaseDramaDirector {
        /**
         * Set before the drama is built; only quiz index 1 then fails, so action() still readies
         * quiz 0.
         */
        boolean failPrepare;

        /**
         * Fills context indexes 0 and 1; the standard answers B and C are what the user's answers
         * are checked against later.
         */
        @Override
        protected Observable<Boolean> onCreate(ProblemContext context) {
            context.setTotalQuizCount(2);
            for (int i = 0; i < 2; i++) {
                Quiz quiz = new Quiz(new SingleQuizType());
                Answer standard = new Answer(quiz.getQuizType());
                standard.setContent(i == 0 ? "B" : "C");
                quiz.setStandardAnswer(standard);
                context.updateQuizByIndex(i, quiz);
            }
            return Observable.just(true);
        }

        /**
         * The index returned here is where the flow starts, which is why the ready event after
         * action() holds quiz position 0.
         */
        @Override
        protected Observable<Integer> onStart(ProblemContext context) {
            return Observable.just(0);
        }

        @Override
        protected Observable<Boolean> onPrepareQuiz(ProblemContext context, int quizIndex) {
            if (failPrepare && quizIndex == 1) {
                return Observable.error(new IllegalStateException("quiz 1 unavailable"));
            }
            return Observable.just(true);
        }

        @Override
        protected Observable<Boolean> onQuizDone(ProblemContext context, int quizPosition) {
            return Observable.just(true);
        }
    }

    /**
     * Filled by the viewer in delivery order; names() maps it to names so assertions compare plain
     * lists.
     */
    private final List<IEvent> mEvents = new ArrayList<>();

    private final DramaViewer mViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            mEvents.add(event);
        }
    };

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (IEvent event : mEvents) {
            names.add(event.getName());
        }
        return names;
    }

    @Test
    public void flowRunsToTheFirstQuizAndAnAnsweredQuizIsJudgedAndDone() {
        ProblemContext context = new ProblemContext();
        ProblemDrama drama = new ProblemDrama(context, new PaperDirector());
        drama.registerViewer(mViewer);

        drama.action();

        assertEquals(Arrays.asList("problem.core.ON_CREATE", "problem.core.ON_START",
                "problem.core.ON_PREPARE_QUIZ", "problem.core.ON_PREPARE_QUIZ_READY"), names());
        // The same status is asserted after a failing prepare in the next test, so there the error
        // leaves it unchanged.
        assertEquals(3, context.getProblemStatus());
        assertEquals(0, mEvents.get(3).getData().getInt("problem.core.QUIZ_POSITION"));

        // Quiz 0 not answered: done yields nothing further.
        mEvents.clear();
        // No answer for quiz 0 yet: only the posted event itself is recorded, with no READY after
        // it.
        drama.postEvent(com.nd.hy.android.problem.core.event.QuizEvent.create("problem.core.ON_QUIZ_DONE", 0));
        assertEquals(Arrays.asList("problem.core.ON_QUIZ_DONE"), names());

        Answer first = context.getUserAnswerIfNullCreate(0);
        first.setContent("B");
        first.updateDataChange();
        Answer second = context.getUserAnswerIfNullCreate(1);
        // Padded A against standard C is judged ERROR, yet it still counts as done, so the done
        // count reaches 2.
        second.setContent(" A ");
        second.updateDataChange();
        assertEquals(Answer.RIGHT, first.checkResult(context.getQuiz(0).getStandardAnswer()));
        assertEquals(Answer.ERROR, second.checkResult(context.getQuiz(1).getStandardAnswer()));
        assertEquals(2, context.getDoneCount());

        mEvents.clear();
        // Quiz 0 now holds B, so the same done event is followed by ON_QUIZ_DONE_READY.
        drama.postEvent(com.nd.hy.android.problem.core.event.QuizEvent.create("problem.core.ON_QUIZ_DONE", 0));
        assertEquals(Arrays.asList("problem.core.ON_QUIZ_DONE", "problem.core.ON_QUIZ_DONE_READY"), names());
    }

    @Test
    public void aFailingStepIsReportedAsAnErrorOfThatEventAndPosition() {
        ProblemContext context = new ProblemContext();
        PaperDirector director = new PaperDirector();
        // Only quiz 1 fails, so action() still gets through and the error comes from the event
        // posted below.
        director.failPrepare = true;
        ProblemDrama drama = new ProblemDrama(context, director);
        drama.registerViewer(mViewer);
        drama.action();

        mEvents.clear();
        drama.postEvent(com.nd.hy.android.problem.core.event.QuizEvent.create("problem.core.ON_PREPARE_QUIZ", 1));

        assertEquals(Arrays.asList("problem.core.ON_PREPARE_QUIZ", "problem.core.ON_ERROR"), names());
        // The entry rides in the event's data under the PROBLEM_ERROR_ENTRY key and names the
        // failing step, its position and the throwable thrown.
        ProblemErrorEntry entry = (ProblemErrorEntry) mEvents.get(1).getData()
                .getSerializable("problem.core.PROBLEM_ERROR_ENTRY");
        assertEquals("problem.core.ON_PREPARE_QUIZ", entry.getErrorEventName());
        assertEquals(1, entry.getErrorQuizPosition());
        assertEquals("quiz 1 unavailable", entry.getThrowable().getMessage());
        assertEquals(3, context.getProblemStatus());
    }

    @Test
    public void aStepThatFailsAfterItsFirstResultIsReportedAsAnErrorOfThatStep() {
        ProblemContext context = new ProblemContext();
        // Prepare of quiz 1 emits true and then errors, so a first good result must not hide a
        // later failure of the same step.
        ProblemDrama drama = new ProblemDrama(context, new PaperDirector() {
            @Override
            protected Observable<Boolean> onPrepareQuiz(ProblemContext context, int quizIndex) {
                // quiz 1 is readied, then its preparation fails
                return quizIndex == 1 ? Observable.just(true).concatWith(Observable.<Boolean>error(
                        new IllegalStateException("quiz 1 lost"))) : Observable.just(true);
            }
        });
        drama.registerViewer(mViewer);
        drama.action();

        mEvents.clear();
        drama.postEvent(com.nd.hy.android.problem.core.event.QuizEvent.create("problem.core.ON_PREPARE_QUIZ", 1));

        // Only the last event is checked, since what comes between the first true and the error is
        // not asserted.
        IEvent error = mEvents.get(mEvents.size() - 1);
        assertEquals("problem.core.ON_ERROR", error.getName());
        ProblemErrorEntry entry = (ProblemErrorEntry) error.getData()
                .getSerializable("problem.core.PROBLEM_ERROR_ENTRY");
        assertEquals("problem.core.ON_PREPARE_QUIZ", entry.getErrorEventName());
        assertEquals(1, entry.getErrorQuizPosition());
    }
}
