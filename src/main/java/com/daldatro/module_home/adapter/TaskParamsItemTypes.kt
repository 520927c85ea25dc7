package com.daldatro.module_home.adapter

//图片
const val TASKPARAMS_PIC = 0

//文本
const val TASKPARAMS_TXT = 1

//按钮
const val TASKPARAMS_BTN = 2
