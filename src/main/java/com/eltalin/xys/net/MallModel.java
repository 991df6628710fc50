package com.eltalin.xys.net;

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

public class MallModel {

    private MallModelInterface mInterface;

    public MallModel(MallModelInterface mInterface) {
        this.mInterface = mInterface;
    }

    public MallModel() {

    }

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
