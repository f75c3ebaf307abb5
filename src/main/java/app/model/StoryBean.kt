package app.model

data class StoryBean(
    val roleId: Int = 0,//角色id,
    val roleName: String = "",//角色名称
    val imgDir: String = "",//角色图片
    var roleUnlockControl: Int = 0,//是否解锁
    val hotTagEnabled: Int = 0,
    var head: String = "",//头像
    var cover: String = "",//封面
    var coverTm: String = "",//封面缩略图
    var isChatted: Boolean = false,//是否聊过
    var isClick: Boolean = false,//是否点击过
    var isGuideShow: Boolean = false,//引导是否展示
    var remark: String = "",//角色人设
    var lastDate: Long = 0,//最后和角色关系时间
)
