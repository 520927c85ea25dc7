package com.daldatro.module_home.ui

/**
 * @来自消息服务
 */
val FROM_MESSAGE_SERVICE = 0

/**
 * @来自系统通知
 */
val FROM_MESSAGE_SYSTEM = 1
