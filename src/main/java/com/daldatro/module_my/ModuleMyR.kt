package com.daldatro.module_my

/**
 * The resource names the "my" adapters use, mapped to the merged R values.
 */
object ModuleMyR {
    object layout {
        val item_my_list = R.layout.item_my_list
        val item_my_get = R.layout.item_my_get
        val item_my_get_job_avatar = R.layout.item_my_get_job_avatar
        val item_my_get_job_logo = R.layout.item_my_get_job_logo
    }

    object id {
        val iv_my_list_icon = R.id.iv_my_list_icon
        val tv_my_list_name = R.id.tv_my_list_name
        val view_my_list_badge = R.id.view_my_list_badge
        val ll_my_list = R.id.ll_my_list
        val iv_my_get_logo = R.id.iv_my_get_logo
        val tv_my_get_name = R.id.tv_my_get_name
        val tv_my_get_status = R.id.tv_my_get_status
        val tv_my_get_amount = R.id.tv_my_get_amount
        val iv_my_get_vip = R.id.iv_my_get_vip
        val tv_job_name = R.id.tv_job_name
        val tv_job_tag1 = R.id.tv_job_tag1
        val tv_job_tag2 = R.id.tv_job_tag2
        val tv_job_tag3 = R.id.tv_job_tag3
        val iv_job_company_avatar = R.id.iv_job_company_avatar
        val iv_job_company_logo = R.id.iv_job_company_logo
        val tv_job_contact_name = R.id.tv_job_contact_name
        val tv_job_company_name = R.id.tv_job_company_name
        val tv_job_price = R.id.tv_job_price
        val tv_job_area = R.id.tv_job_area
        val tv_job_status = R.id.tv_job_status
        val ll_job_avatar_item = R.id.ll_job_avatar_item
        val ll_job_logo_item = R.id.ll_job_logo_item
    }

    object color {
        val task_status_3 = R.color.task_status_3
        val task_status_5 = R.color.task_status_5
        val task_status_default = R.color.task_status_default
        val job_tag_bg = R.color.job_tag_bg
        val job_status_bg = R.color.job_status_bg
        val job_item_bg = R.color.job_item_bg
    }

    object drawable2 {
        val ic_vip_3 = R.mipmap.ic_vip_3
        val ic_vip_default = R.mipmap.ic_vip_default
    }
}
