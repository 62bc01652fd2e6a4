package com.ralvetec.kaixin.duobao;

/**
 * Build placeholder for PayActivity.java under src/main/java, which the pom still excludes:
 * screens in the build start it by class, and it doesn't compile yet. Delete this file with that
 * exclude line.
 */
public class PayActivity extends BaseActivity {
}
