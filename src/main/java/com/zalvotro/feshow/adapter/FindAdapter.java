package com.zalvotro.feshow.adapter;

/**
 * Only declared by FindActivity, which shows its results with BlacklistAdapter.
 */
public class FindAdapter {
}
