/*
 * Holds one question with its note, built from each API response item.
 */
package com.evlatro.currentaffairs;

public class Q_A_Item {

    private String question;
    private String note;
    public Q_A_Item(String question, String note) {
        this.question = question;
        this.note = note;
    }
    public String getNote() {
        return note;
    }
    public String getQuestion() {
        return question;
    }
}
