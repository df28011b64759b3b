/*
 * A vertical cell inflated from cell_qa and made in code from a Context alone; the two setters
 * write the question and the answer into its labels by id.
 */
package com.prilevio.GMFund.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.prilevio.GMFund.R;
import com.prilevio.GMFund.util.ViewUtils;

/**
 * A question over its answer.
 */
public class QaCell extends LinearLayout {

    public QaCell(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.cell_qa, this);
    }

    public void setQuestion(String question) {
        ViewUtils.setChildText(this, R.id.label_question, question);
    }

    public void setAnswer(String answer) {
        ViewUtils.setChildText(this, R.id.label_answer, answer);
    }
}
