/*
 * Splits an already sorted list of names into runs that share a section name, and answers the two
 * lookups a SectionIndexer needs. The constructor makes one pass. It opens a new section whenever
 * an item's section name differs from the previous item's, and it records each item's section
 * index. Both lookups then clamp their argument and read the stored arrays.
 */
package com.nd.module_im.common.widget.pinnedListView;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分节：names 是已按拼音排好序的列表各项的拼音，每个首字母一节，不是字母的归入 #
 * （useSharpForOthers 为 false 时以该字符本身为节名）
 */
public class StringArrayAlphabetIndexer implements SectionIndexer {
    private static final String SHARP = "#";

    private final AlphaBetSection[] mSections;
    /**
     * Same length as names, or empty when names is null; entry i is the index into mSections of
     * the section that holds item i.
     */
    private final int[] mSectionOfPosition;

    public StringArrayAlphabetIndexer(String[] names, boolean useSharpForOthers) {
        List<AlphaBetSection> sections = new ArrayList<>();
        mSectionOfPosition = new int[names == null ? 0 : names.length];
        for (int i = 0; i < mSectionOfPosition.length; i++) {
            String name = sectionName(names[i], useSharpForOthers);
            AlphaBetSection last = sections.isEmpty() ? null : sections.get(sections.size() - 1);
            // Only the last section is compared, so unsorted input such as A, B, A gives three
            // sections with a repeated name instead of two.
            if (last == null || !last.getName().equals(name)) {
                last = new AlphaBetSection(name, i);
                sections.add(last);
            }
            mSectionOfPosition[i] = sections.size() - 1;
        }
        mSections = sections.toArray(new AlphaBetSection[sections.size()]);
    }

    private static String sectionName(String name, boolean useSharpForOthers) {
        if (name == null || name.isEmpty()) {
            return SHARP;
        }
        // Only the first char decides the section, and it is upper-cased, so "apple" and "Apple"
        // both go to section "A".
        char first = Character.toUpperCase(name.charAt(0));
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        // A non-letter such as '张' goes to "#" when useSharpForOthers is true, and to its own
        // section named "张" when it is false. Null or empty names always go to "#".
        return useSharpForOthers ? SHARP : String.valueOf(first);
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (mSections.length == 0) {
            return 0;
        }
        // Out-of-range indexes are clamped rather than rejected: with three sections, -1 gives the
        // first section's start and 99 gives the third section's start.
        int index = Math.max(0, Math.min(mSections.length - 1, sectionIndex));
        return mSections[index].getStartPosition();
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mSectionOfPosition.length == 0) {
            return 0;
        }
        // The same clamping applies here: a position past the end gets the last item's section,
        // and an empty list always answers 0.
        int index = Math.max(0, Math.min(mSectionOfPosition.length - 1, position));
        return mSectionOfPosition[index];
    }

    /** 一节：名字（字母或 #）及其第一项的位置 */
    public static class AlphaBetSection {
        private final String mName;
        private final int mStartPosition;

        AlphaBetSection(String name, int startPosition) {
            mName = name;
            mStartPosition = startPosition;
        }

        public String getName() {
            return mName;
        }

        public int getStartPosition() {
            return mStartPosition;
        }

        @Override
        public String toString() {
            return mName;
        }
    }
}
