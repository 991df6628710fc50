/*
 * Sends the shop's server requests and routes each parsed reply to one callback object. Every
 * public method fills a RequestParam for the catUrl address with an action name and its arguments.
 * It hands that to the shared HttpManage instance together with a result class and a listener, and
 * the listener passes the received object to the matching MallModelInterface method. The interface
 * instance set in the constructor is the only state, so every reply from any method of one
 * MallModel goes to it. No method returns data: callers learn results only through the callbacks,
 * and three order methods also take a Volley error listener.
 */
package com.eltalin.xys.net;

import com.android.volley.Response;
import com.eltalin.xys.manage.HttpManage;
import com.eltalin.xys.net.entry.ActivitiesResult;
import com.eltalin.xys.net.entry.AdvertiseResult;
import com.eltalin.xys.net.entry.AdvertisementResult;
import com.eltalin.xys.net.entry.BoboShowResult;
import com.eltalin.xys.net.entry.BrandDetailResult;
import com.eltalin.xys.net.entry.BrandListResult;
import com.eltalin.xys.net.entry.BuyLimitResult;
import com.eltalin.xys.net.entry.CalculateTotalPriceResult;
import com.eltalin.xys.net.entry.CartItemResult;
import com.eltalin.xys.net.entry.CartListResult;
import com.eltalin.xys.net.entry.CatHeaderResult;
import com.eltalin.xys.net.entry.CategoryListResult;
import com.eltalin.xys.net.entry.CircleBannerResult;
import com.eltalin.xys.net.entry.ClassifiFilterOtherResult;
import com.eltalin.xys.net.entry.ClassifyFilterPriceResult;
import com.eltalin.xys.net.entry.CollectionList;
import com.eltalin.xys.net.entry.CollocationResult;
import com.eltalin.xys.net.entry.CountCartResult;
import com.eltalin.xys.net.entry.CouponConfirmResult;
import com.eltalin.xys.net.entry.EvaluationImageResult;
import com.eltalin.xys.net.entry.GoodCommentResult;
import com.eltalin.xys.net.entry.GoodDetailResult;
import com.eltalin.xys.net.entry.GoodEvalutionResult;
import com.eltalin.xys.net.entry.GoodOrderListResult;
import com.eltalin.xys.net.entry.GoodOrderResult;
import com.eltalin.xys.net.entry.GoodsClassifyResult;
import com.eltalin.xys.net.entry.GoodsListAdvertiseResult;
import com.eltalin.xys.net.entry.GoodsListResult;
import com.eltalin.xys.net.entry.HotSaleResult;
import com.eltalin.xys.net.entry.MainMallBuyLimitResult;
import com.eltalin.xys.net.entry.MainMallCategoryResult;
import com.eltalin.xys.net.entry.MainMallCheapGoodsResult;
import com.eltalin.xys.net.entry.MainMallFireFallResult;
import com.eltalin.xys.net.entry.MainMallGenderGoodsResult;
import com.eltalin.xys.net.entry.MainMallHotThemeResult;
import com.eltalin.xys.net.entry.MainMallTopAdvertiseResult;
import com.eltalin.xys.net.entry.MallListResult;
import com.eltalin.xys.net.entry.MallPayResultResult;
import com.eltalin.xys.net.entry.MyMallVipRankResult;
import com.eltalin.xys.net.entry.NewCountCartResult;
import com.eltalin.xys.net.entry.NewOrderPayResult;
import com.eltalin.xys.net.entry.OrderDetailResult;
import com.eltalin.xys.net.entry.OrderPayResult;
import com.eltalin.xys.net.entry.RefundInfoResult;
import com.eltalin.xys.net.entry.SearchHotTagsResult;
import com.eltalin.xys.net.entry.SearchKeyWordResult;
import com.eltalin.xys.net.entry.SearchResult;
import com.eltalin.xys.net.entry.ShipInformationResult;
import com.eltalin.xys.net.entry.ShoppingGoodsResult;
import com.eltalin.xys.net.entry.StatusResult;
import com.eltalin.xys.net.entry.SubjectGoodResult;
import com.eltalin.xys.net.entry.TodayCheapScrollTextResult;

import libcore.io.RequestParam;

/**
 * Holds no request state of its own: each call builds a fresh RequestParam, so several requests
 * can be issued one after another and each reply is routed on its own; nothing in this class
 * orders, queues or cancels them.
 */
public class MallModel {

    /**
     * Receiver of every reply; it is set once by the constructor and read inside each listener
     * when a reply is delivered, so a null here makes the first delivered reply throw a
     * NullPointerException.
     */
    private MallModelInterface mInterface;

    /**
     * The callback object should be ready before any request method runs, because replies go
     * straight to it; the constructor stores it without any check.
     */
    public MallModel(MallModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    public void requestMallListByType(int typeId, String queryType, int page, int size, String orderBy) {
        // All five arguments go out unchanged as typeid, querytype, page, size and orderby.
        // queryType and orderBy are strings and are not checked, so an empty or null value is
        // handed to setParams as it is.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_list_by_type")
                .setParams("typeid", typeId)
                .setParams("querytype", queryType)
                .setParams("page", page)
                .setParams("size", size)
                .setParams("orderby", orderBy);
        // The generic type of the listener must match the class passed before it; here
        // MallListResult ties the parsed reply to requestMallListByTypeResult. The same pattern
        // repeats in every method below.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MallListResult.class, new HttpManage.RequestResultListener<MallListResult>() {
            @Override
            public void result(MallListResult data) {
                // The listener reads the field mInterface at delivery time, not at request time.
                mInterface.requestMallListByTypeResult(data);
            }
        });
    }

    /**
     * 分类商品列表
     */
    public void requestGoodsList(int categoryId, String order, int updown, int minPrice, int maxPrice, int page, int size, int width) {
        // The eight arguments become the query as given. minPrice and maxPrice are not compared,
        // so a lower bound above the upper one is sent unchanged, and width is passed through
        // untouched. The reply goes to requestGoodsListResult, while requestRecommendGood reads
        // the same GoodsListResult type into a different callback; the implementer tells the two
        // lists apart only by which method is called.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_goods_list")
                .setParams("catid", categoryId)
                .setParams("order", order)
                .setParams("updown", updown)
                .setParams("minprice", minPrice)
                .setParams("maxprice", maxPrice)
                .setParams("page", page)
                .setParams("size", size)
                .setParams("width", width);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GoodsListResult.class, new HttpManage.RequestResultListener<GoodsListResult>() {
            @Override
            public void result(GoodsListResult data) {
                mInterface.requestGoodsListResult(data);
            }
        });
    }

    /**
     * 分类筛选: isHot comes back with the result
     */
    public void requestGoodsListClassifi(int categoryId, final int isHot) {
        // isHot is both sent as ishot and captured by the listener, which Java allows because the
        // parameter is final. Each call keeps its own copy: if a caller asks with isHot 1 and then
        // with 0, the first reply reaches the callback with 1 and the second with 0, in whatever
        // order the replies come back.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_category_filter")
                .setParams("catid", categoryId)
                .setParams("ishot", isHot);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ClassifiFilterOtherResult.class, new HttpManage.RequestResultListener<ClassifiFilterOtherResult>() {
            @Override
            public void result(ClassifiFilterOtherResult data) {
                // The echoed value lands in the interface parameter named iSFirst.
                mInterface.requestGoodsListClassifiResult(data, isHot);
            }
        });
    }

    /**
     * Sends the same catid key as requestGoodsListClassifi but a separate action, and the reply
     * has its own type, ClassifyFilterPriceResult, and its own callback.
     */
    public void requestClassifiFilterPrice(int categoryId) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_price_filter")
                .setParams("catid", categoryId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ClassifyFilterPriceResult.class, new HttpManage.RequestResultListener<ClassifyFilterPriceResult>() {
            @Override
            public void result(ClassifyFilterPriceResult data) {
                mInterface.requestClassifiFilterPriceResult(data);
            }
        });
    }

    /**
     * Takes no arguments, so every call sends exactly the same request.
     */
    public void requestGoodsListAdvertise() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_goods_list_ad");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GoodsListAdvertiseResult.class, new HttpManage.RequestResultListener<GoodsListAdvertiseResult>() {
            @Override
            public void result(GoodsListAdvertiseResult data) {
                mInterface.requestGoodsListAdvertiseResult(data);
            }
        });
    }

    /**
     * keyword is sent as given, including an empty string. page and size are not range-checked
     * here, so page numbering and size limits are whatever the server applies.
     */
    public void requestSearchKeyWord(String keyword, int page, int size) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_search")
                .setParams("keyword", keyword)
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, SearchKeyWordResult.class, new HttpManage.RequestResultListener<SearchKeyWordResult>() {
            @Override
            public void result(SearchKeyWordResult data) {
                mInterface.requestSearchKeyWordResult(data);
            }
        });
    }

    /**
     * Paged brand list: page and size go straight through as the only arguments besides the
     * action.
     */
    public void requestBrandList(int page, int size) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_brand_list")
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, BrandListResult.class, new HttpManage.RequestResultListener<BrandListResult>() {
            @Override
            public void result(BrandListResult data) {
                mInterface.requestBrandListResult(data);
            }
        });
    }

    /**
     * The brand's goods are read into SearchResult, not a brand-specific type, and delivered to
     * requestBrandGoodResult; a change to SearchResult therefore changes this reply too.
     */
    public void requestBrandGood(int brandId, int page, int size) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_brand_goods")
                .setParams("brandid", brandId)
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, SearchResult.class, new HttpManage.RequestResultListener<SearchResult>() {
            @Override
            public void result(SearchResult data) {
                mInterface.requestBrandGoodResult(data);
            }
        });
    }

    /**
     * Paged list read into BoboShowResult; page and size are forwarded without checks.
     */
    public void requestMainMallBoboShowList(int page, int size) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_bobo_show")
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, BoboShowResult.class, new HttpManage.RequestResultListener<BoboShowResult>() {
            @Override
            public void result(BoboShowResult data) {
                mInterface.requestMainMallBoboShowListResult(data);
            }
        });
    }

    /**
     * Uses the same GoodsListResult type as requestGoodsList, but the reply goes to
     * requestRecommendGoodResult instead.
     */
    public void requestRecommendGood(int page, int size) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_recommend_goods")
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GoodsListResult.class, new HttpManage.RequestResultListener<GoodsListResult>() {
            @Override
            public void result(GoodsListResult data) {
                mInterface.requestRecommendGoodResult(data);
            }
        });
    }

    /**
     * 商品评价列表
     */
    public void requestGoodComment(int goodId, int page, int size) {
        // goodsid selects the goods whose comments are paged by page and size.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_goods_comment")
                .setParams("goodsid", goodId)
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GoodCommentResult.class, new HttpManage.RequestResultListener<GoodCommentResult>() {
            @Override
            public void result(GoodCommentResult data) {
                mInterface.requestGoodCommentResult(data);
            }
        });
    }

    /**
     * 购物车件数
     */
    public void requestCartItem() {
        // No user, cart or goods id is sent, so which cart is counted is not decided in this
        // class.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_cart_count");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CartItemResult.class, new HttpManage.RequestResultListener<CartItemResult>() {
            @Override
            public void result(CartItemResult data) {
                mInterface.requestCartItemResult(data);
            }
        });
    }

    /**
     * Like requestCartItem, this sends only the action; the full list comes back as
     * CartListResult.
     */
    public void requestMallCartList() {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_cart_list");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CartListResult.class, new HttpManage.RequestResultListener<CartListResult>() {
            @Override
            public void result(CartListResult data) {
                mInterface.requestMallCartListResult(data);
            }
        });
    }

    /**
     * Removes one cart line. The id is sent as itemid, the same key requestMallCartOperateEdit
     * uses, whereas requestMallCartOperateAdd sends goodsid; passing a goods id here would address
     * a different record.
     */
    public void requestMallCartOperateDel(int itemId) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_cart_del")
                .setParams("itemid", itemId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestMallCartOperateDelResult(data);
            }
        });
    }

    public void requestMallCartOperateEdit(int num, int itemId) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_cart_edit")
                .setParams("num", num)
                .setParams("itemid", itemId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestMallCartOperateEditResult(data);
            }
        });
    }

    /**
     * 商品收藏列表
     */
    public void requestGoodCollectionList(int page, int size) {
        // Paged like the other lists, but the reply type is CollectionList and the callback is
        // requestCollectionListResult, whose name does not follow this method's.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_collect_list")
                .setParams("page", page)
                .setParams("size", size);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CollectionList.class, new HttpManage.RequestResultListener<CollectionList>() {
            @Override
            public void result(CollectionList data) {
                // Goes to requestCollectionListResult, not to a callback named after this method.
                mInterface.requestCollectionListResult(data);
            }
        });
    }

    /**
     * Counterpart of requestAddCollectionGood: both send goodsid and both answer with
     * StatusResult. They use separate callbacks, so an implementer can tell an add from a removal.
     */
    public void requestDelCollectionGood(int goodsId) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_collect_del")
                .setParams("goodsid", goodsId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestDelCollectionGoodResult(data);
            }
        });
    }

    /**
     * 订单列表
     */
    public void requestOrderList(int page, int size, int type) {
        // type is forwarded untouched next to page and size; the values it accepts are not defined
        // in this class.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_list")
                .setParams("page", page)
                .setParams("size", size)
                .setParams("type", type);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GoodOrderListResult.class, new HttpManage.RequestResultListener<GoodOrderListResult>() {
            @Override
            public void result(GoodOrderListResult data) {
                mInterface.requestOrderListResult(data);
            }
        });
    }

    /**
     * Sends only orderid; the outcome arrives as a StatusResult at requestDeleteOrderResult.
     */
    public void requestDeleteOrder(int orderId) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_del")
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestDeleteOrderResult(data);
            }
        });
    }

    /**
     * 确认收货
     */
    public void requestConfirmOrder(int orderId) {
        // Confirming receipt replies with CouponConfirmResult rather than StatusResult, delivered
        // to requestConfirmOrderResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_confirm")
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CouponConfirmResult.class, new HttpManage.RequestResultListener<CouponConfirmResult>() {
            @Override
            public void result(CouponConfirmResult data) {
                mInterface.requestConfirmOrderResult(data);
            }
        });
    }

    /**
     * 待付款订单 付款
     */
    public void requestSubimtOrderById(int orderId, int payType, Response.ErrorListener errorListener) {
        // Unlike most methods, this passes the caller's Volley Response.ErrorListener to
        // HttpManage after the success listener, so the caller supplies failure handling for this
        // payment request. payType is sent as paytype without any check.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_pay")
                .setParams("orderid", orderId)
                .setParams("paytype", payType);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, OrderPayResult.class, new HttpManage.RequestResultListener<OrderPayResult>() {
            @Override
            public void result(OrderPayResult data) {
                // The reply goes to requestSubimtOrderByIdResult, spelled as declared, and not to
                // requestSubmitOrderResult, although both take OrderPayResult.
                mInterface.requestSubimtOrderByIdResult(data);
            }
        }, errorListener);
    }

    /**
     * 支付结果
     */
    public void requestMallPayResult(int orderId, int type) {
        // orderid and type are forwarded unchanged, and the reply type is MallPayResultResult;
        // there is no error listener here, unlike the submit methods.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_pay_result")
                .setParams("orderid", orderId)
                .setParams("type", type);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MallPayResultResult.class, new HttpManage.RequestResultListener<MallPayResultResult>() {
            @Override
            public void result(MallPayResultResult data) {
                mInterface.requestMallPayResultResult(data);
            }
        });
    }

    /**
     * 物流信息
     */
    public void requestLogisticsInformation(int orderId) {
        // The request uses the order ship action, and the reply is ShipInformationResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_ship")
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, ShipInformationResult.class, new HttpManage.RequestResultListener<ShipInformationResult>() {
            @Override
            public void result(ShipInformationResult data) {
                // Delivered to requestShipInformationResult, whose name does not follow this
                // method's.
                mInterface.requestShipInformationResult(data);
            }
        });
    }

    /**
     * 待评价订单的商品
     */
    public void requestCommentGood(int orderId) {
        // Lists the goods of one order by orderid, the same key requestOrderComments sends with
        // its ratings; the reply is read into GoodOrderResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_goods")
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GoodOrderResult.class, new HttpManage.RequestResultListener<GoodOrderResult>() {
            @Override
            public void result(GoodOrderResult data) {
                mInterface.requestCommentGoodResult(data);
            }
        });
    }

    /**
     * 提交订单评价 (commentDetail is the JSON of the goods ratings)
     */
    public void requestOrderComments(int orderId, String commentDetail, int logistics, int service, int anonymous) {
        // commentDetail is sent as detail exactly as given: this class neither builds nor
        // validates the JSON, so the caller must produce it. logistics, service and anonymous are
        // plain ints forwarded without range checks.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_comment")
                .setParams("orderid", orderId)
                .setParams("detail", commentDetail)
                .setParams("logistics", logistics)
                .setParams("service", service)
                .setParams("anonymous", anonymous);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestOrderCommentsResult(data);
            }
        });
    }

    /**
     * Deletes one evaluation image by imageid and reports only a StatusResult.
     */
    public void requestEvaluationImageDelete(int imageId) {
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_comment_img_del")
                .setParams("imageid", imageId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestEvaluationImageDeleteResult(data);
            }
        });
    }

    /**
     * 兑换码
     */
    public void requestEnvelopeCash(String code) {
        // The code string goes out as code with no trimming or check on length. The outcome comes
        // back as StatusResult at requestEnvelopeCashResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_exchange_code")
                .setParams("code", code);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestEnvelopeCashResult(data);
            }
        });
    }

    /**
     * 商品详情
     */
    public void requestGoodDetail(int goodsId) {
        // One goods record by goodsid, delivered as GoodDetailResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_goods_detail")
                .setParams("goodsid", goodsId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, GoodDetailResult.class, new HttpManage.RequestResultListener<GoodDetailResult>() {
            @Override
            public void result(GoodDetailResult data) {
                mInterface.requestGoodDetailResult(data);
            }
        });
    }

    /**
     * 收藏商品
     */
    public void requestAddCollectionGood(int goodsId) {
        // Sends the goodsid that requestDelCollectionGood also takes, so the same id can be added
        // here and removed there.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_collect_add")
                .setParams("goodsid", goodsId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestAddCollectionGoodResult(data);
            }
        });
    }

    /**
     * 加入购物车
     */
    public void requestMallCartOperateAdd(int goodsId, int num) {
        // Adds num pieces of goodsId; num is not checked for zero or negative values before
        // sending.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_cart_add")
                .setParams("goodsid", goodsId)
                .setParams("num", num);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestMallCartOperateAddResult(data);
            }
        });
    }

    /**
     * 确认订单: the goods and total of the cart items (isCart 1, ids "12,34") or of one goods bought now (isCart 0, ids its goods id)
     */
    public void requestCalculateTotalPrice(String ids, int isCart) {
        // ids passes through as one string: this class neither splits nor joins it, so the caller
        // builds the comma list. isCart is sent as iscart unchanged, and the reply is
        // CalculateTotalPriceResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_calculate")
                .setParams("ids", ids)
                .setParams("iscart", isCart);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, CalculateTotalPriceResult.class, new HttpManage.RequestResultListener<CalculateTotalPriceResult>() {
            @Override
            public void result(CalculateTotalPriceResult data) {
                mInterface.requestCalculateTotalPriceResult(data);
            }
        });
    }

    /**
     * 购物车提交订单 (bonusId: the chosen coupon, 0 for none)
     */
    public void requestSubmitOrderByCart(String itemIds, int addressId, int payType, int bonusId, Response.ErrorListener errorListener) {
        // itemIds is sent as one string as given. As with requestSubimtOrderById, the caller's
        // Volley error listener is passed to HttpManage alongside the success listener.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_submit_cart")
                .setParams("itemids", itemIds)
                .setParams("addressid", addressId)
                .setParams("paytype", payType)
                .setParams("bonusid", bonusId);
        // Uses the same NewOrderPayResult type as requestSubmitOrderNow, but a different callback,
        // so the implementer knows which path produced the order.
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, NewOrderPayResult.class, new HttpManage.RequestResultListener<NewOrderPayResult>() {
            @Override
            public void result(NewOrderPayResult data) {
                mInterface.requestSubmitOrderByCartResult(data);
            }
        }, errorListener);
    }

    /**
     * 立即购买提交订单 (one piece)
     */
    public void requestSubmitOrderNow(int goodsId, int addressId, int payType, int bonusId, Response.ErrorListener errorListener) {
        // Sends the same addressid, paytype and bonusid keys as the cart submission, with a single
        // goodsid in place of itemids and no quantity parameter. It also takes the caller's error
        // listener.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_submit_now")
                .setParams("goodsid", goodsId)
                .setParams("addressid", addressId)
                .setParams("paytype", payType)
                .setParams("bonusid", bonusId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, NewOrderPayResult.class, new HttpManage.RequestResultListener<NewOrderPayResult>() {
            @Override
            public void result(NewOrderPayResult data) {
                mInterface.requestSubmitOrderNowResult(data);
            }
        }, errorListener);
    }

    /**
     * 订单详情
     */
    public void requestOrderDetailData(int orderId) {
        // A single order by orderid, read into OrderDetailResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_detail")
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, OrderDetailResult.class, new HttpManage.RequestResultListener<OrderDetailResult>() {
            @Override
            public void result(OrderDetailResult data) {
                mInterface.requestOrderDetailDataResult(data);
            }
        });
    }

    /**
     * 退款进度
     */
    public void requestRefundInfo(int orderId) {
        // Refund progress for one order, read into RefundInfoResult and delivered to
        // requestRefundInfoResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_refund_info")
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, RefundInfoResult.class, new HttpManage.RequestResultListener<RefundInfoResult>() {
            @Override
            public void result(RefundInfoResult data) {
                mInterface.requestRefundInfoResult(data);
            }
        });
    }

    /**
     * 申请退款 (cancels a paid order that is not sent yet)
     */
    public void requestCancelOrder(int orderId) {
        // Sends only orderid to the order cancel action; the outcome is a StatusResult at
        // requestCancelOrderResult.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_order_cancel")
                .setParams("orderid", orderId);
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, StatusResult.class, new HttpManage.RequestResultListener<StatusResult>() {
            @Override
            public void result(StatusResult data) {
                mInterface.requestCancelOrderResult(data);
            }
        });
    }

    /**
     * 商城会员等级
     */
    public void requestMyVipRank() {
        // Takes no arguments; like the cart calls, it sends no user id from this class.
        RequestParam paramPath = new RequestParam(RequestParam.URLType.catUrl).setParams("action", "xys_shop_vip_rank");
        HttpManage.getInstance().volleyRequestGsonResult(paramPath, MyMallVipRankResult.class, new HttpManage.RequestResultListener<MyMallVipRankResult>() {
            @Override
            public void result(MyMallVipRankResult data) {
                mInterface.requestMyVipRankResult(data);
            }
        });
    }

    /**
     * Callback contract for MallModel. Each request method above calls exactly one of these,
     * mostly named after the method plus Result; the exceptions are the collection list, logistics
     * and order-by-id payment. Several methods share StatusResult, so an implementer tells those
     * replies apart by which callback fires, not by the type. Being an interface, an implementer
     * must give a body for every method declared.
     */
    public interface MallModelInterface {

        public void requestMallBannerResult(CircleBannerResult result);

        public void requestGoodDetailResult(GoodDetailResult goodDetailResult);

        public void requestGoodEvalutionResult(GoodEvalutionResult goodEvalutionResult);

        public void requestCollectionListResult(CollectionList result);

        public void requestBuyLimitResult(BuyLimitResult result);

        public void requestHotSaleResult(HotSaleResult result);

        public void requestOrderListResult(GoodOrderListResult result);

        public void requestMallCartListResult(CartListResult result);

        public void requestMallCartOperateDelResult(StatusResult result);

        public void requestSearchKeyWordResult(SearchKeyWordResult result);

        public void requestGoodCateGoryResult(CategoryListResult result);

        public void requestAdvertiseListResult(AdvertiseResult result);

        public void requestMallListByTypeResult(MallListResult result);

        public void requestGoodsClassifyResult(GoodsClassifyResult result);

        public void requestMyVipRankResult(MyMallVipRankResult result);

        public void requestAddCollectionGoodResult(StatusResult result);

        public void requestDelCollectionGoodResult(StatusResult result);

        public void requestCountCartResult(CountCartResult result);

        public void requestSubmitOrderResult(OrderPayResult result);

        public void requestShipInformationResult(ShipInformationResult result);

        public void requestDeleteOrderResult(StatusResult result);

        public void requestConfirmOrderResult(CouponConfirmResult result);

        public void requestSubimtOrderByIdResult(OrderPayResult result);

        public void requestSearchResult(GoodsListResult result);

        public void requestCatHeaderResult(CatHeaderResult result);

        public void requestCollocationResult(CollocationResult result);

        public void requestAdvertisementResult(AdvertisementResult result);

        public void requestCategoryGoodResult(SearchResult result);

        public void requestSubjectGoodResult(SubjectGoodResult result);

        public void requestBrandDetailResult(BrandDetailResult result);

        public void requestHotSaleNewResult(SearchResult result);

        public void requestGoodCommentResult(GoodCommentResult result);

        public void requestBrandListResult(BrandListResult result);

        public void requestBrandGoodResult(SearchResult result);

        public void requestShoppingGoodsResult(ShoppingGoodsResult result);

        public void requestBrandAdvertiseResult(AdvertisementResult result);

        public void requestOrderCommentsResult(StatusResult result);

        public void requestMallCartOperateAddResult(StatusResult result);

        public void requestSubmitOrderNowResult(NewOrderPayResult result);

        public void requestSubmitOrderByCartResult(NewOrderPayResult result);

        public void requestMallCartOperateEditResult(StatusResult result);

        public void requestCartItemResult(CartItemResult result);

        public void requestCommentGoodResult(GoodOrderResult result);

        public void requestNewCountCartResult(NewCountCartResult result);

        public void requestActivitiesResult(ActivitiesResult result);

        public void requestEnvelopeCashResult(StatusResult mData);

        public void requestCancelOrderResult(StatusResult result);

        public void requestRecommendGoodResult(GoodsListResult result);

        public void requestEvaluationImageResult(EvaluationImageResult result);

        public void requestEvaluationImageDeleteResult(StatusResult result);

        public void requestMainMallCategoryListResult(MainMallCategoryResult result);

        public void requestMainMallFireFallListResult(MainMallFireFallResult result);

        public void requestGenderMallGoodsListResult(MainMallGenderGoodsResult result);

        public void requestMainMallHotThemeListResult(MainMallHotThemeResult result);

        public void requestMainMallBoboShowListResult(BoboShowResult result);

        public void requestMainMallCheapGoodsListResult(MainMallCheapGoodsResult result);

        public void requestMainMallBuyLimitGoodsListResult(MainMallBuyLimitResult result);

        public void requestGuessYouLikeGoodsListResult(GoodsListResult mData);

        public void requestGoodsListResult(GoodsListResult result);

        /**
         * The int parameter receives the isHot value that requestGoodsListClassifi captured for
         * that request.
         */
        public void requestGoodsListClassifiResult(ClassifiFilterOtherResult mBean, int iSFirst);

        public void requestGoodsListAdvertiseResult(GoodsListAdvertiseResult result);

        public void requestClassifiFilterPriceResult(ClassifyFilterPriceResult result);

        public void requestClassifiFilterOtherResult(ClassifiFilterOtherResult result);

        public void requestTodayCheapScrollTextResult(TodayCheapScrollTextResult result);

        public void requestMainMallTopAdvertiseImageResult(MainMallTopAdvertiseResult result);

        public void requestMainMallBottomAdvertiseImageResult(MainMallTopAdvertiseResult result);

        public void requestMainMallSearchHotTagResult(SearchHotTagsResult result);

        public void requestPickCouponResult(StatusResult result);

        public void requestMallPayResultResult(MallPayResultResult result);

        public void requestOrderDetailDataResult(OrderDetailResult result);

        public void requestRefundInfoResult(RefundInfoResult result);

        public void requestMainMallPopupAdvertiseResult(MainMallTopAdvertiseResult result);

        public void requestCalculateTotalPriceResult(CalculateTotalPriceResult result);
    }
}
