package app.model

data class StoryRecord(
    val roleId: Int,//角色id
    var roleUnlockControl: Int = 0,//是否解锁
    var isChatted: Boolean = false,//是否聊过
    var isClick: Boolean = false,//是否点击过
    var isGuideShow: Boolean = false,//引导是否展示
    var lastDate: Long = 0,//最后和角色关系时间
)
