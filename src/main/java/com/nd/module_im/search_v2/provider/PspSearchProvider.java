/*
 * Searches the user's locally stored official accounts and maps each hit to a PspResult tagged
 * MatchTypes.START.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.MyOfficialAccounts;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;

public class PspSearchProvider implements SearchProvider<PspResult> {
    @Override
    public List<PspResult> search(String keyword, int offset, int limit) throws Throwable {
        // Offset and limit are handed through unchanged to the local official-account search.
        List<OfficialAccountDetail> officialAccountDetails =
                MyOfficialAccounts.INSTANCE.searchLocalOfficialAccount(keyword, offset, limit);
        List<PspResult> searchResults = new ArrayList<>();
        // A null result from the local search yields an empty list rather than null.
        if (officialAccountDetails != null) {
            for (OfficialAccountDetail officialAccountDetail : officialAccountDetails) {
                // The account URI is turned into a string to become the result id, alongside the
                // account name and its conversation id.
                PspResult pspResult = PspResult.
                        newInstance(String.valueOf(officialAccountDetail.getUri()), officialAccountDetail.getPsp_name(),
                                officialAccountDetail.getConv_id(), MatchTypes.START);
                searchResults.add(pspResult);
            }
        }
        return searchResults;
    }

    @Override
    public boolean supportPage() {
        return false;
    }
}
