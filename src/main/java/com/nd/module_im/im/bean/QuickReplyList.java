/*
 * QuickReplyList is a list of quick replies that can move one entry to a new index, renumber every
 * entry's order from its index, and check whether any entry has a given text. Call resort after a
 * move so each stored order matches the new positions.
 */
package com.nd.module_im.im.bean;

import java.util.ArrayList;

public class QuickReplyList extends ArrayList<QuickReply> {
    private static final long serialVersionUID = 1L;

    public boolean exchange(int position1, int position2){
        boolean exchanged = false;
        int listSize = size();

        // The item is moved, not swapped: with [A,B,C], exchange(0,2) removes A to give [B,C],
        // then inserts it at 2 to give [B,C,A]. Items in between shift by one.
        if (listSize > position1 && listSize > position2 && position1*position2 >= 0) {

            QuickReply movedItem = get(position1);
            remove(position1);
            add(position2, movedItem);
            exchanged = true;
        }

        return exchanged;
    }

    //重排序
    public void resort(){
        int size = size();
        for(int i = 0; i< size; i++){
            QuickReply quickReply = get(i);
            // The order written is the item's current zero-based index.
            quickReply.setOrder(i);
        }
    }

    public boolean isExist(String text){
        for(QuickReply item : this){
            // The comparison is exact and case-sensitive.
            if(item.getText().equals(text)){
                return true;
            }
        }

        return false;
    }
}
