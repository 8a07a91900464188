/*
 * Stand-in for the file explorer module's FMLocalFileActivity (com.nd.android.sdp
 * .module_file_explorer): the same local file pick as LocalFileExplorerActivity.
 */
package com.nd.android.sdp.module_file_explorer;

public class FMLocalFileActivity extends LocalFileExplorerActivity {
}
