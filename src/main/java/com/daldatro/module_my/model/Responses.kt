package com.daldatro.module_my.model

// Responses of MyApiService whose fields no screen here reads.

class LoginData
class VipInfoResult
class ArbitrationDetail
class ReleaseTaskTypeData
class MyReleaseData
class FeedbackInfo
class UserAccountInfo
class DownLevelItem
class CreditPoint
class CreditPointDetail
class UserOrderData
class WithDrawAccountInfo
class WalletsInfo
class TradDetailData
class UserInfo
class SharePosterCode
class SharePosterItem
class OpenVip
