/*
 * Gives a do-nothing implementation of MallModel.MallModelInterface. Each callback accepts one
 * parsed result object from the net.entry package and returns at once without reading it. Nothing
 * is stored, so there is no shared state and no required call order, and a null, repeated or stale
 * argument has no effect here. The class is concrete and not final, so code can pass an instance
 * wherever the interface is needed. It can also be subclassed, overriding only the callbacks that
 * are used while the rest stay no-ops.
 */
package com.eltalin.xys.net.result;

import com.eltalin.xys.net.MallModel;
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

public class MallModelResult implements MallModel.MallModelInterface {

    /**
     * Every body in this class is empty like this one, so an override has no duty to call super;
     * the inherited version does nothing that needs keeping.
     */
    @Override
    public void requestMallBannerResult(CircleBannerResult result) {

    }

    @Override
    public void requestGoodDetailResult(GoodDetailResult goodDetailResult) {

    }

    @Override
    public void requestGoodEvalutionResult(GoodEvalutionResult goodEvalutionResult) {

    }

    @Override
    public void requestCollectionListResult(CollectionList result) {

    }

    @Override
    public void requestBuyLimitResult(BuyLimitResult result) {

    }

    @Override
    public void requestHotSaleResult(HotSaleResult result) {

    }

    @Override
    public void requestOrderListResult(GoodOrderListResult result) {

    }

    @Override
    public void requestMallCartListResult(CartListResult result) {
    }

    /**
     * StatusResult is the argument type of the cart add, edit and delete callbacks and of several
     * order, collection, coupon and image callbacks below. An override therefore learns which
     * operation finished from the method that was called, not from the argument type.
     */
    @Override
    public void requestMallCartOperateDelResult(StatusResult result) {

    }

    @Override
    public void requestSearchKeyWordResult(SearchKeyWordResult result) {

    }

    @Override
    public void requestGoodCateGoryResult(CategoryListResult result) {

    }

    @Override
    public void requestAdvertiseListResult(AdvertiseResult result) {

    }

    @Override
    public void requestMallListByTypeResult(MallListResult result) {

    }

    @Override
    public void requestGoodsClassifyResult(GoodsClassifyResult result) {

    }

    @Override
    public void requestMyVipRankResult(MyMallVipRankResult result) {

    }

    @Override
    public void requestAddCollectionGoodResult(StatusResult result) {

    }

    @Override
    public void requestDelCollectionGoodResult(StatusResult result) {

    }

    @Override
    public void requestCountCartResult(CountCartResult result) {

    }

    /**
     * Shares OrderPayResult with requestSubimtOrderByIdResult further down, while the submit-now
     * and submit-by-cart callbacks take NewOrderPayResult instead; overriding one of these does
     * not cover the others.
     */
    @Override
    public void requestSubmitOrderResult(OrderPayResult result) {

    }

    @Override
    public void requestShipInformationResult(ShipInformationResult result) {

    }

    @Override
    public void requestDeleteOrderResult(StatusResult result) {

    }

    @Override
    public void requestConfirmOrderResult(CouponConfirmResult result) {

    }

    @Override
    public void requestSubimtOrderByIdResult(OrderPayResult result) {

    }

    /**
     * GoodsListResult is also passed to the recommend, guess-you-like and plain goods list
     * callbacks, so the same parsed type can reach four different methods here.
     */
    @Override
    public void requestSearchResult(GoodsListResult result) {

    }

    @Override
    public void requestCatHeaderResult(CatHeaderResult result) {

    }

    @Override
    public void requestCollocationResult(CollocationResult result) {

    }

    /**
     * AdvertisementResult comes to both this callback and requestBrandAdvertiseResult, whereas
     * requestAdvertiseListResult above takes the separate AdvertiseResult type.
     */
    @Override
    public void requestAdvertisementResult(AdvertisementResult result) {

    }

    /**
     * SearchResult is shared by this, the hot-sale-new and the brand goods callbacks;
     * requestSearchResult itself takes GoodsListResult, not SearchResult.
     */
    @Override
    public void requestCategoryGoodResult(SearchResult result) {

    }

    @Override
    public void requestSubjectGoodResult(SubjectGoodResult result) {

    }

    @Override
    public void requestBrandDetailResult(BrandDetailResult result) {

    }

    @Override
    public void requestHotSaleNewResult(SearchResult result) {

    }

    @Override
    public void requestGoodCommentResult(GoodCommentResult result) {

    }

    @Override
    public void requestBrandListResult(BrandListResult result) {

    }

    @Override
    public void requestBrandGoodResult(SearchResult result) {

    }

    @Override
    public void requestShoppingGoodsResult(ShoppingGoodsResult result) {

    }

    @Override
    public void requestBrandAdvertiseResult(AdvertisementResult result) {

    }

    @Override
    public void requestOrderCommentsResult(StatusResult result) {

    }

    @Override
    public void requestMallCartOperateAddResult(StatusResult result) {

    }

    @Override
    public void requestSubmitOrderNowResult(NewOrderPayResult result) {

    }

    @Override
    public void requestSubmitOrderByCartResult(NewOrderPayResult result) {

    }

    @Override
    public void requestMallCartOperateEditResult(StatusResult result) {

    }

    @Override
    public void requestCartItemResult(CartItemResult result) {

    }

    @Override
    public void requestCommentGoodResult(GoodOrderResult result) {

    }

    @Override
    public void requestNewCountCartResult(NewCountCartResult result) {

    }

    @Override
    public void requestActivitiesResult(ActivitiesResult result) {

    }

    /**
     * The parameter is named mData rather than result; only parameter types and order matter for
     * overriding, so an override may rename it freely.
     */
    @Override
    public void requestEnvelopeCashResult(StatusResult mData) {

    }

    @Override
    public void requestCancelOrderResult(StatusResult result) {

    }

    @Override
    public void requestRecommendGoodResult(GoodsListResult result) {

    }

    @Override
    public void requestEvaluationImageResult(EvaluationImageResult result) {

    }

    @Override
    public void requestEvaluationImageDeleteResult(StatusResult result) {

    }

    @Override
    public void requestMainMallCategoryListResult(MainMallCategoryResult result) {

    }

    @Override
    public void requestMainMallFireFallListResult(MainMallFireFallResult result) {

    }

    @Override
    public void requestGenderMallGoodsListResult(MainMallGenderGoodsResult result) {

    }

    @Override
    public void requestMainMallHotThemeListResult(MainMallHotThemeResult result) {

    }

    @Override
    public void requestMainMallBoboShowListResult(BoboShowResult result) {

    }

    @Override
    public void requestMainMallCheapGoodsListResult(MainMallCheapGoodsResult result) {

    }

    @Override
    public void requestMainMallBuyLimitGoodsListResult(MainMallBuyLimitResult result) {

    }

    @Override
    public void requestGuessYouLikeGoodsListResult(GoodsListResult mData) {

    }

    @Override
    public void requestGoodsListResult(GoodsListResult result) {

    }

    /**
     * This is the only two-argument callback in this class, and it takes the same filter type as
     * requestClassifiFilterOtherResult. Its extra int is ignored here, and an override must keep
     * the (ClassifiFilterOtherResult, int) signature to stay an override rather than become an
     * unrelated overload.
     */
    @Override
    public void requestGoodsListClassifiResult(ClassifiFilterOtherResult mBean, int iSFirst) {

    }

    @Override
    public void requestGoodsListAdvertiseResult(GoodsListAdvertiseResult result) {

    }

    @Override
    public void requestClassifiFilterPriceResult(ClassifyFilterPriceResult result) {

    }

    @Override
    public void requestClassifiFilterOtherResult(ClassifiFilterOtherResult result) {

    }

    @Override
    public void requestTodayCheapScrollTextResult(TodayCheapScrollTextResult result) {

    }

    /**
     * MainMallTopAdvertiseResult also arrives at the bottom and popup advert callbacks below, so
     * one parsed type serves three callbacks that differ only by the method invoked.
     */
    @Override
    public void requestMainMallTopAdvertiseImageResult(MainMallTopAdvertiseResult result) {

    }

    @Override
    public void requestMainMallBottomAdvertiseImageResult(MainMallTopAdvertiseResult result) {

    }

    @Override
    public void requestMainMallSearchHotTagResult(SearchHotTagsResult result) {

    }

    @Override
    public void requestPickCouponResult(StatusResult result) {

    }

    @Override
    public void requestMallPayResultResult(MallPayResultResult result) {

    }

    @Override
    public void requestOrderDetailDataResult(OrderDetailResult result) {

    }

    @Override
    public void requestRefundInfoResult(RefundInfoResult result) {

    }

    @Override
    public void requestMainMallPopupAdvertiseResult(MainMallTopAdvertiseResult result) {

    }

    /**
     * Like every callback before it, this one leaves its argument untouched. A subclass that fills
     * in several of these should not assume they arrive in declaration order, because this class
     * imposes no order.
     */
    @Override
    public void requestCalculateTotalPriceResult(CalculateTotalPriceResult result) {

    }

}
