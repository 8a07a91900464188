package com.nd.social.component.news.activity;

/**
 * The page publishing a news item (the home's publish button, for grades 2 and 3): its web page
 * under the toolbar, as a news item's page.
 */
public class NewsIssueActivity extends NewsDetailAcitivity {
}
