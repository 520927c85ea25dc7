package com.daldatro.module_home

/**
 * The names module_home's code uses for its resources, mapped to the R values.
 */
object AppResources {

    object Layouts {
        val itemTaskIcon = R.layout.item_task_icon
        val itemJobAvatar = R.layout.item_job_avatar
        val itemJobLogo = R.layout.item_job_logo
        val activity_job_input = R.layout.activity_job_input
        val activityScanEarn = R.layout.activity_scan_earn
        val fg_search_default = R.layout.fg_search_default
        val fg_task_detail_release = R.layout.fg_task_detail_release
        val home_type_pop = R.layout.home_type_pop
        val item_task_detail_step = R.layout.item_task_detail_step
        val item_task_history = R.layout.item_task_history
        val layout_empty = R.layout.layout_empty
    }

    object Ids {
        // AD_HomeList, type 0
        val layout_home_list_item = R.id.layout_home_list_item
        val v_home_list_status = R.id.v_home_list_status
        val iv_home_list_icon = R.id.iv_home_list_icon
        val tv_home_list_name = R.id.tv_home_list_name
        val tv_home_list_project = R.id.tv_home_list_project
        val tv_home_list_count = R.id.tv_home_list_count
        val tv_home_list_top = R.id.tv_home_list_top
        val iv_home_list_vip = R.id.iv_home_list_vip
        val tv_home_list_price = R.id.tv_home_list_price

        // AD_HomeList, types 1 and 2
        val layout_job_avatar_item = R.id.layout_job_avatar_item
        val layout_job_logo_item = R.id.layout_job_logo_item
        val iv_job_company_avatar = R.id.iv_job_company_avatar
        val iv_job_company_logo = R.id.iv_job_company_logo
        val tv_job_name = R.id.tv_job_name
        val tv_job_tag_1 = R.id.tv_job_tag_1
        val tv_job_tag_2 = R.id.tv_job_tag_2
        val tv_job_tag_3 = R.id.tv_job_tag_3
        val tv_job_contact_name = R.id.tv_job_contact_name
        val tv_job_company_name = R.id.tv_job_company_name
        val tv_job_price = R.id.tv_job_price
        val tv_job_area = R.id.tv_job_area
        val tv_job_accept = R.id.tv_job_accept

        // AC_JobInput
        val input_title = R.id.input_title
        val input_price = R.id.input_price
        val input_work_address = R.id.input_work_address
        val ed_input_desc = R.id.ed_input_desc
        val tv_desc_count = R.id.tv_desc_count
        val input_contact = R.id.input_contact
        val input_company_name = R.id.input_company_name
        val input_company_address = R.id.input_company_address
        val input_phone = R.id.input_phone
        val input_days = R.id.input_days
        val rg_recruitment_check = R.id.rg_recruitment_check
        val rg_recruit = R.id.rg_recruit
        val tv_submit = R.id.tv_submit

        // AC_ScanEarn
        val titleLayout = R.id.title_layout
        val refreshLayout = R.id.refresh_layout
        val rvScanList = R.id.rv_scan_list
        val tvRewardTimes = R.id.tv_reward_times

        // FG_SearchDefault
        val group_search_history = R.id.group_search_history
        val rv_search_history = R.id.rv_search_history
        val rv_search_hot = R.id.rv_search_hot
        val tv_clear_history = R.id.tv_clear_history
        val tv_refresh_hot = R.id.tv_refresh_hot

        // AD_TaskDetailStep
        val tv_step_index = R.id.tv_step_index
        val tv_step_text = R.id.tv_step_text
        val tv_step_value = R.id.tv_step_value
        val iv_step_pic = R.id.iv_step_pic
        val v_step_border = R.id.v_step_border
        val v_step_bg = R.id.v_step_bg

        // AD_TaskHistory
        val iv_avatar = R.id.iv_avatar
        val tv_nickname = R.id.tv_nickname
        val tv_create_time = R.id.tv_create_time
        val tv_content = R.id.tv_content
        val rv_pictures = R.id.rv_pictures

        // FG_TaskDetailRelease, AD_TaskDetailRelease
        val recycler_tasks = R.id.recycler_tasks
        val select_task = R.id.select_task

        // HomeTypePopup
        val recycler_view = R.id.recycler_view
    }

    object Colors {
        val titleBackgroundColor = R.color.home_title_background
        val titleStrokeColor = R.color.home_title_stroke
        val countTextColor = R.color.home_count_text
        val tagBackgroundColor = R.color.home_tag_background
        val acceptedColor = R.color.home_accepted
        val unacceptedColor = R.color.home_unaccepted
        val color_theme = R.color.home_theme
        val color_border = R.color.home_border
        val color_value_bg = R.color.home_value_background
        val pay_amount = R.color.home_pay_amount
        val job_input_background = R.color.home_job_input_background
        val listBackground = R.color.home_list_background
        val statusBar = R.color.home_status_bar
    }

    object Icons {
        val ruleIcon = R.drawable.home_ic_rule
    }

    object Images {
        val vipIconA = R.drawable.home_ic_vip_a
        val vipIconB = R.drawable.home_ic_vip_b
    }
}
