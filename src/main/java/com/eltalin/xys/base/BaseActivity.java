package com.eltalin.xys.base;

/**
 * 说明：界面基类，沿用BaseFragmentActivity的EventBus注册、BaseEvent分发、密码锁检查和友盟统计
 */
public class BaseActivity extends BaseFragmentActivity {
}
