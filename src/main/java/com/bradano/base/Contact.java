/*
 * Holds shared constants. Every endpoint is the root url joined with a path, so all endpoints move
 * together when the root changes; the rest are request parameter names and SharedPreferences keys
 * and values. The root is read once, when the class initialises, so the zhida.url property must be
 * set before Contact is first touched. Because url comes from a method call, none of these are
 * compile-time constants, and none are copied into callers at build time.
 */
package com.bradano.base;

/**
 * 常量：接口地址、请求参数名、SharedPreferences 的键和值
 */
public class Contact {

	/** 网站根地址（可用系统属性 zhida.url 改指别的服务器），末尾不带 "/" */
	public static final String url = System.getProperty("zhida.url", "http://shop.example");

	// ---------------- 接口地址 ----------------
	/** 登录、注册、收藏、旧订单 */
	public static final String User_url = url + "/user.php";
	/** 个人资料 */
	public static final String User_url2 = url + "/user_profile.php";
	/** "我的"页面（资料和角标数） */
	public static final String ORDER_REMINDER = url + "/order_reminder.php";
	/** 短信验证码 */
	public static final String Send_Sms = url + "/sms.php";
	/** 找布发布 */
	public static final String Fabu_url = url + "/fabu.php";
	/** 拿样 */
	public static final String Nayang_url = url + "/nayang.php";
	/** 直接下单 */
	public static final String Flow_url = url + "/flow.php";
	/** 省市区 */
	public static final String Region_url = url + "/region.php";
	/** 系列 */
	public static final String Xilie_url = url + "/xilie.php";
	/**
	 * Built from the same root, so it also follows the zhida.url override.
	 */
	public static final String Index_url = url + "/index.php";
	/** 商品搜索、筛选 */
	public static final String Category_url = url + "/category.php";
	/** 分类 */
	public static final String Catalog_url = url + "/catalog.php";
	/** 商品详情（也是分享页 goods.php?id=） */
	public static final String GoodsDetail_url = url + "/goods.php";
	/** 灵感网页 */
	public static final String weburl_3 = url + "/linggan.php";
	/** 首页 */
	public static final String Home_url = url + "/home.php";
	/** 3D 模特服务 */
	public static final String Model_url = url + "/model.php";
	/** 3D 换装渲染 */
	public static final String Model2_url = url + "/model_render.php";
	/** 3D 模特服务的图片地址 */
	public static final String csurl_img = url;
	/** 换装商品列表 */
	public static final String huanzhuang_url = url + "/huanzhuang.php";
	/** 以图搜图 */
	public static final String identifyThePicture = url + "/search_images.php";
	/** 购物车 */
	public static final String SHOPPING_CART = url + "/cart.php";
	/** 购物车结算检查 */
	public static final String SELECT_SHOPPING_CART = url + "/cart_checkout.php";
	/** 购物车下单 */
	public static final String SHOPPING_CART_FLOW = url + "/cart_flow.php";
	/** 地址、支付、售后、新订单操作 */
	public static final String USER_INFORMATION = url + "/user_info.php";
	/** 新订单列表、详情 */
	public static final String USER_ORDER = url + "/user_order.php";
	/** 换装选布 */
	public static final String DEFAULT_RECOMMENDATION = url + "/huanzhuang_goods.php";
	/** 配色 */
	public static final String BLENDENT = url + "/peise.php";
	/** 品牌 */
	public static final String BRAND_LIST = url + "/brand_xl.php";
	/** 花型 */
	public static final String FLOWER_LIST = url + "/huaxing.php";
	/** 库存查询 */
	public static final String INVENTORY_SEARCH = url + "/erp.php";
	/** 灵感 */
	public static final String LING_GAN = url + "/inspiration.php";
	/** 分享 */
	public static final String SHARE = url + "/share.php";
	/** 专题 */
	public static final String SPECIAL_TOPIC = url + "/topic.php";

	// ---------------- 请求参数 ----------------
	public static final String Api_key = "api_key";
	/**
	 * Paired with the Api_key parameter name above.
	 */
	public static final String Api_key_Value = "YOUR_API_KEY";
	/**
	 * Token and User_id are parameter names only.
	 */
	public static final String Token = "token";
	public static final String User_id = "user_id";

	// ---------------- SharedPreferences ----------------
	public static final String Login_State = "login_state";
	/**
	 * These are String values, not booleans, so compare with equals; a stored value other than
	 * these two matches neither.
	 */
	public static final String True = "true";
	public static final String False = "false";
	/**
	 * Keys for cached profile fields. Renaming a key leaves values saved under the old spelling
	 * unread.
	 */
	public static final String User_name = "user_name";
	public static final String User_Rank = "user_rank";
	public static final String Title_img = "title_img";
	public static final String True_Name = "true_name";
	public static final String Mobile_Phone = "mobile_phone";
	public static final String Gong_Si = "gongsi";
	public static final String Find_name = "find_name";
	public static final String Find_Phone = "find_phone";
	/** 环信客服登录 */
	public static final String EaseUser_name = "easeuser_name";
	/**
	 * Stored beside EaseUser_name as the pair for that login.
	 */
	public static final String EaseUser_Password = "easeuser_password";
	/** 发给客服的商品 */
	public static final String EaseUser_GoodsSn = "easeuser_goodssn";
	/**
	 * The remaining fields of the same goods record, one key each.
	 */
	public static final String EaseUser_GoodsPrice = "easeuser_goodsprice";
	public static final String EaseUser_Goodsname = "easeuser_goodsname";
	public static final String EaseUser_GoodsImg = "easeuser_goodsimg";
	public static final String EaseUser_GoodsShareUrl = "easeuser_goodsshareurl";

	// ---------------- 商品详情页、规格弹窗 ----------------
	/** 商品详情（act=detal）、商品收藏（act=collect / quxiao） */
	public static final String GOODS_DETAIL = url + "/goods_detail.php";
	/** 加入购物车（act=add_cart）、立即购买（act=buy_now，返回 rec_id） */
	public static final String ADD_SHOPPING_CART = url + "/cart_add.php";
}
