package com.ralvetec.kaixin.duobao.shaidan;

import com.ralvetec.kaixin.duobao.BaseActivity;

/**
 * Build placeholder for EvlauateListActivity.java under src/main/java, which the pom still excludes:
 * screens in the build start it by class, and it doesn't compile yet. Delete this file with that
 * exclude line.
 */
public class EvlauateListActivity extends BaseActivity {
}
