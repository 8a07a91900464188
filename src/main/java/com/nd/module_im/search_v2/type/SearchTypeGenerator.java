/*
 * Factory for the search types and their default click actions. The generate methods build
 * PersonType, GroupType, AgentType and PspType instances wired to the OnSendMsg action classes,
 * which the types create reflectively on each click. Each action opens a chat for the clicked
 * result: it builds the chat intent and, when the view's context implements
 * RecentConversation.OnConversationClick, hands the intent's extras and the chat fragment class to
 * that context; otherwise it starts the chat directly. The action classes are public static with
 * implicit no-argument constructors, which the reflective newInstance calls in the types depend
 * on.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.fragment.ChatFragment_System;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchTypeGenerator {

    public static ArrayList<ISearchType> generateDefaultSearchTypes() {
        // The default list holds person, group and Psp types in that order; the agent type is
        // built only through generateDefaultAgentSearch.
        ArrayList<ISearchType> types = new ArrayList<>();
        types.add(generateDefaultPersonSearch());
        types.add(generateDefaultGroupSearch());
        types.add(generateDefaultPspSearch());
        return types;
    }

    public static ISearchType<PersonResult> generateDefaultPersonSearch() {
        return new PersonType(OnSendMsgPersonClick.class);
    }

    /**
     * Lets callers keep the contact search but supply their own click action; a null class is
     * accepted and makes PersonType report clicks as unhandled.
     */
    public static ISearchType<PersonResult> generatePersonSearch
            (Class<? extends OnSearchResultClick<PersonResult>> onsearchResultClickAction) {
        return new PersonType(onsearchResultClickAction);
    }

    public static ISearchType<GroupResult> generateDefaultGroupSearch() {
        return new GroupType(OnSendMsgGroupClick.class);
    }

    public static ISearchType<AgentResult> generateDefaultAgentSearch() {
        return new AgentType(OnSendMsgAgentClick.class);
    }

    public static ISearchType<PersonResult> generateFriendType() {
        // An anonymous PersonType subclass that searches friends only and returns an empty recent
        // list, so no recent contacts show for this type.
        return new PersonType(OnSendMsgPersonClick.class) {
            @Override
            public ArrayList<SearchProvider<PersonResult>> getSearchProvider() {
                ArrayList<SearchProvider<PersonResult>> searchProviders = new ArrayList<>();
                searchProviders.add(new FriendSearchProvider());
                return searchProviders;
            }

            @Override
            public List<PersonResult> searchRecentList(Context context, String key, boolean moreCount) {
                return new ArrayList<>();
            }
        };
    }

    public static ISearchType<PspResult> generateDefaultPspSearch() {
        return new PspType(OnSendMsgPspClick.class);
    }

    public static class OnSendMsgPersonClick implements OnSearchResultClick<PersonResult> {
        @Override
        public void onClick(View view, PersonResult searchResult, Bundle extras) {
            // The host check decides who opens the chat: a hosting context gets the extras and
            // fragment class, and any other context goes to goChatActivity.
            if (view.getContext() instanceof RecentConversation.OnConversationClick) {
                Intent intent = ActivityUtil
                        .getChatIntent(view.getContext(), searchResult.getUid(), null, searchResult.getNickname(), ChatFragment_P2P.class);
                ((RecentConversation.OnConversationClick) view.getContext())
                        .onClick(view.getContext(), intent.getExtras(), ChatFragment_P2P
                                .class);
            } else {
                // Person chats pass a null conversation id and false as the last argument, while
                // the group action passes its conversation id and true.
                ActivityUtil
                        .goChatActivity(view.getContext(), String.valueOf(searchResult
                                .getUid()), null, searchResult.getNickname(), false);
            }
        }
    }

    public static class OnSendMsgGroupClick implements OnSearchResultClick<GroupResult> {
        @Override
        public void onClick(View view, GroupResult searchResult, Bundle extras) {
            if (view.getContext() instanceof RecentConversation.OnConversationClick) {
                final Intent params = ActivityUtil.getChatIntent(view.getContext(), searchResult
                        .getGid(), searchResult.getConvId(), searchResult.getName(),
                        ChatFragment_Group.class);
                ((RecentConversation.OnConversationClick) view.getContext())
                        .onClick(view.getContext(), params.getExtras(), ChatFragment_Group.class);
            } else {
                ActivityUtil.goChatActivity(view.getContext(), searchResult
                        .getGid(), searchResult.getConvId(), searchResult.getName(), true);
            }
        }
    }

    public static class OnSendMsgAgentClick implements OnSearchResultClick<AgentResult> {
        @Override
        public void onClick(View view, AgentResult searchResult, Bundle extras) {
            // A null result is ignored before any intent is built.
            if (searchResult == null) {
                return;
            }
            // The fragment class depends on the aid: one fixed aid value selects
            // ChatFragment_FileAssistant, and every other aid selects ChatFragment_System. The
            // same class goes both into the intent and to the host callback, so both paths use the
            // same fragment.
            Class<? extends ChatFragment> pChatClass;
            //文件助手
            if (searchResult.getAid().equals("281474976720003")) {
                pChatClass = ChatFragment_FileAssistant.class;
            } else {
                pChatClass = ChatFragment_System.class;
            }
            final Intent params = ActivityUtil.getChatIntent(view.getContext(), searchResult
                    .getAid(), searchResult.getConvId(), searchResult.getName(),
                    pChatClass);

            if (view.getContext() instanceof RecentConversation.OnConversationClick) {
                //由上级页面统一处理
                ((RecentConversation.OnConversationClick) view.getContext()).onClick(view
                        .getContext(), params.getExtras(), pChatClass);
            } else {
                //开始agent会话
                view.getContext().startActivity(params);
            }
        }
    }


    public static class OnSendMsgPspClick implements OnSearchResultClick<PspResult> {
        @Override
        public void onClick(View view, PspResult searchResult, Bundle extras) {
            // The result's uri is passed where the other actions pass a uid, gid or aid.
            final Intent params = ActivityUtil.getChatIntent(view.getContext(), searchResult
                            .getUri(), searchResult.getConvId(), searchResult.getName(),
                    ChatFragment_Psp.class);

            if (view.getContext() instanceof RecentConversation.OnConversationClick) {
                ((RecentConversation.OnConversationClick) view.getContext()).onClick(view
                        .getContext(), params.getExtras(), ChatFragment_Psp.class);
            } else {
                // Outside a hosting context the intent from getChatIntent is started as is, as the
                // agent action also does.
                view.getContext().startActivity(params);
            }
        }
    }
}
