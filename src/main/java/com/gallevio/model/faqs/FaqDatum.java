/*
 * One FAQ question with its answer. Both are read-only strings.
 */
package com.gallevio.model.faqs;

public class FaqDatum {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
