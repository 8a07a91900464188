/*
 * Shows chosen chat members as chips in a token-entry text field. Each Member is drawn from an
 * inflated chip layout that carries its name and avatar. Raw typed text is never turned into a
 * Member here. Members are equal under equals and hashCode by uid alone.
 */
package com.nd.module_im.common.widget.chips;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.singleton.AvatarManger;

import java.io.Serializable;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class MemberCompletionView extends TokenCompleteTextView<MemberCompletionView.Member> {

	public MemberCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getViewForObject(Member object) {

		LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates against the parent so layout params resolve, but passes false so the chip is
		// not attached there; the base class receives the returned view.
		ViewGroup view = (ViewGroup) l.inflate(R.layout.im_chat_member_select_chip, (ViewGroup) getParent(), false);
		((TextView) view.findViewById(R.id.tvName)).setText(object.name);
		// The numeric uid is turned into its decimal string, and that string is the person avatar
		// key.
		AvatarManger.instance.displayAvatar(MessageEntity.PERSON, String.valueOf(object.uid), (ImageView) view.findViewById(R.id.ivAvatar) ,true);
		return view;
	}

	@Override
	protected Member defaultObject(String completionText) {
		// No Member is built from free text, so only Member objects supplied with a uid carry an
		// avatar key.
		return null;
	}

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    public static class Member implements Serializable {
        public String name;

        public long uid;

        public Member(long uid, String name) {
            this.uid = uid;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Member member = (Member) o;

            // Only uid decides equality and name is ignored, which keeps equals consistent with
            // hashCode.
            return uid == member.uid;

        }

        @Override
        public int hashCode() {
            // Folds the 64-bit uid into an int by XORing the high half into the low half. For
            // example, uid 0x100000002 gives 0x100000002 ^ 1, which truncates to 3.
            return (int) (uid ^ (uid >>> 32));
        }
    }
}
