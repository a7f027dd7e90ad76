/*
 * Converts an app Question into a QuizEntry by turning each Answer into a QuizAnswerEntry, in
 * order. Each answer's fields go through Preconditions checks first. The question's thumbnail
 * fills both the cover and the thumbnail of the QuizEntry, and the timers list is passed on as
 * returned.
 */
package com.belberio.apps.quiztube.questions;

import com.belberio.apps.quiztube.Answer;
import com.belberio.apps.quiztube.Question;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class QuizEntryMapper {

    public static QuizEntry toQuizEntry(Question question) {
        List<QuizAnswerEntry> answers = new ArrayList<>();
        List<Answer> answerList = question.getAnswers();
        // The index loop keeps the Question's answer order, so answer i of the QuizEntry comes
        // from answer i of the Question.
        for (int i = 0; i < answerList.size(); i++) {
            final Answer answer = answerList.get(i);
            answers.add(toQuizAnswerEntry(answer));
        }
        // The first getThumbnail call fills the cover parameter. The QuizEntry constructor then
        // applies its own checks, including non-empty answers and timers.
        return new QuizEntry(question.getId(),
                question.getYoutubeId(),
                question.getThumbnail(),
                question.getTitle(),
                question.getArtist(),
                answers,
                question.getTimers(),
                question.getThumbnail());
    }

    private static QuizAnswerEntry toQuizAnswerEntry(Answer answer) {
        Preconditions.checkNotNull(answer.getAnswer());
        Preconditions.checkNotNull(answer.getOtherAnswers());
        Preconditions.checkNotEmpty(answer.getOtherAnswers());
        Preconditions.checkNotNull(answer.getAnswerType());

        // QuizAnswerEntry stores the list returned by getOtherAnswers as it is, without copying
        // it.
        return new QuizAnswerEntry(answer.getAnswer(),
                answer.getOtherAnswers(), answer.getAnswerType());
    }

}
