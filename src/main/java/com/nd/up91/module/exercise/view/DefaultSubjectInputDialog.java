/*
 * Shows a dialog with one text box prefilled from a user answer passed in the arguments, and on
 * submit hands that answer and the typed text to a listener also passed in the arguments. The
 * dialog itself does not change the answer; the listener decides what to do with the input.
 */
package com.nd.up91.module.exercise.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.nd.hy.android.exercise.R;
import com.nd.up91.module.exercise.base.BundleKey;
import com.nd.up91.module.exercise.data.UserAnswer;
import com.nd.up91.module.exercise.view.base.ExerciseBaseDialogFragment;

import java.io.Serializable;

/**
 * <per>默认的主观题作答输入框：参数中的答案(BKEY_ANSWER)与监听(BKEY_SUBJECT_INPUT_LISTENER)，提交时把输入交给监听</per>
 */
public class DefaultSubjectInputDialog extends ExerciseBaseDialogFragment {

    /**
     * Extends Serializable because the listener travels inside the fragment's argument Bundle.
     */
    public interface SubjectInputListener extends Serializable {
        void onSubjectInput(UserAnswer answer, String input);
    }

    /**
     * Kept as a field so the click handler reads the text at the moment of submit.
     */
    private EditText mEtInput;

    @Override
    protected View onBaseCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_subject_input_default, container, false);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Arguments must hold a UserAnswer under BKEY_ANSWER, since its text fills the box below.
        final UserAnswer answer = (UserAnswer) getArguments().getSerializable(BundleKey.BKEY_ANSWER);
        // The listener is optional; without it submit just closes the dialog.
        final SubjectInputListener listener = (SubjectInputListener) getArguments().getSerializable(BundleKey.BKEY_SUBJECT_INPUT_LISTENER);
        mEtInput = (EditText) view.findViewById(R.id.et_subject_input);
        // The box starts with the answer's current text so the user edits rather than retypes it.
        mEtInput.setText(answer.getAnswer());
        Button btnSubmit = (Button) view.findViewById(R.id.btn_subject_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the original answer object with the new text; the answer is not updated
                // here.
                if (listener != null) {
                    listener.onSubjectInput(answer, mEtInput.getText().toString());
                }
                // The dialog closes on every submit, whether or not a listener exists.
                dismiss();
            }
        });
    }
}
