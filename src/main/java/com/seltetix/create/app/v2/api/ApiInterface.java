/*
 * Declares the HTTP contracts the app uses to reach its servers, written for Retrofit 1: every
 * service method returns void and hands the parsed response, or the failure, to the Retrofit
 * Callback passed as its last argument. Retrofit builds an implementation of each nested service
 * interface at runtime, and each path is appended to the endpoint that implementation was built
 * with. Because of that, different groups can be bound to different hosts without any change here.
 * Requests are sent as form-encoded fields, query strings, serialized bodies or multipart parts,
 * depending on each method's annotations. The two small listener interfaces carry no Retrofit
 * annotations and are plain callbacks for other code to implement.
 */
package com.seltetix.create.app.v2.api;

import com.seltetix.create.app.v2.aboutus.model.AboutUsListModel;
import com.seltetix.create.app.v2.accuware.model.Fingerprint;
import com.seltetix.create.app.v2.accuware.model.FloorPlanlModel;
import com.seltetix.create.app.v2.accuware.model.LevelDetailModel;
import com.seltetix.create.app.v2.appointment.model.OutletListModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsCategoryListModel;
import com.seltetix.create.app.v2.aroundus.model.AroundUsOutletListModel;
import com.seltetix.create.app.v2.car.model.CarCategoryListModel;
import com.seltetix.create.app.v2.car.model.CarDetailModel;
import com.seltetix.create.app.v2.car.model.CarListModel;
import com.seltetix.create.app.v2.checkin.model.CheckInListModel;
import com.seltetix.create.app.v2.checkin.model.CheckInUserListModel;
import com.seltetix.create.app.v2.contactus.model.ContactCategoryListModel;
import com.seltetix.create.app.v2.contactus.model.ContactListModel;
import com.seltetix.create.app.v2.dpex.model.SubscribeStatusModel;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.essential_numbers.EssentialNumberListModel;
import com.seltetix.create.app.v2.estore.model.AddCartRequest;
import com.seltetix.create.app.v2.estore.model.EstoreCancelOrderServerResponseModel;
import com.seltetix.create.app.v2.estore.model.EstoreCategoryListModel;
import com.seltetix.create.app.v2.estore.model.EstoreImageListModel;
import com.seltetix.create.app.v2.estore.model.EstoreOrderDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreOrderHistoryModel;
import com.seltetix.create.app.v2.estore.model.EstorePaymentDetailModel;
import com.seltetix.create.app.v2.estore.model.EstoreProductListModel;
import com.seltetix.create.app.v2.estore.model.EstoreVerifyItemsModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.estore.model.ImageUploadResponse;
import com.seltetix.create.app.v2.estore.model.OrderInfoRequestModel;
import com.seltetix.create.app.v2.estore.model.WeightShippingModel;
import com.seltetix.create.app.v2.event.model.EventImageListModel;
import com.seltetix.create.app.v2.event.model.EventListModel;
import com.seltetix.create.app.v2.event.model.ModuleViewModel;
import com.seltetix.create.app.v2.fanwall.CommentListModel;
import com.seltetix.create.app.v2.feedback.FeedbackResponseModel;
import com.seltetix.create.app.v2.formwizard.model.FormListModel;
import com.seltetix.create.app.v2.gallery.model.GalleryCategoryListModel;
import com.seltetix.create.app.v2.gallery.model.GalleryImageListModel;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.get_a_quote.models.GetAQuoteModel;
import com.seltetix.create.app.v2.menu.model.MenuCategoryListModel;
import com.seltetix.create.app.v2.menu.model.MenuProductImageListModel;
import com.seltetix.create.app.v2.menu.model.MenuProductListModel;
import com.seltetix.create.app.v2.message.MessageItemModel;
import com.seltetix.create.app.v2.news.model.NewsCategoryList;
import com.seltetix.create.app.v2.news.model.NewsDetail;
import com.seltetix.create.app.v2.pdf.model.PdfListModel;
import com.seltetix.create.app.v2.pdf.model.PdfSettingModel;
import com.seltetix.create.app.v2.qr.model.QRCodeListModel;
import com.seltetix.create.app.v2.qr.model.QRListModel;
import com.seltetix.create.app.v2.realestate.model.PropertyDetailModel;
import com.seltetix.create.app.v2.realestate.model.RealEstateCategoryListModel;
import com.seltetix.create.app.v2.realestate.model.RealEstatePropertyListModel;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodAvaialableModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCategoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCheckAvailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodCouponModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.settings.model.LoginRegisterModel;
import com.seltetix.create.app.v2.settings.model.PaymentSuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.RegisterModel;
import com.seltetix.create.app.v2.settings.model.SuccessResponseModel;
import com.seltetix.create.app.v2.settings.model.UserProfileModel;
import com.seltetix.create.app.v2.settings.model.VerifyOtpModel;
import com.seltetix.create.app.v2.social_web_link.SocialLinkListModel;
import com.seltetix.create.app.v2.tellafriend.TellAFriendNew;
import com.seltetix.create.app.v2.tellafriend.TellaFriendListModel;
import com.seltetix.create.app.v2.utility.EmailValidationResponseModel;
import com.seltetix.create.app.v2.website_link.WebsiteLinkListModel;
import com.seltetix.create.app.v2.wrapper.ApiVersionNewResponseModel;
import com.seltetix.create.app.v2.wrapper.ApiVersionResponseModel;
import com.seltetix.create.app.v2.wrapper.AppCodeModel;
import com.seltetix.create.app.v2.wrapper.HomeResponseModel;
import com.seltetix.create.app.v2.wrapper.MerchantLocationListModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeCategoryListModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeDeveloperKey;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;
import retrofit.mime.TypedFile;

/**
 * Acts only as a namespace and declares no methods of its own. Its nested members are two listener
 * interfaces and ten Retrofit service interfaces, each of which is created and called separately.
 * A new endpoint goes into the group whose host it lives on, because every group resolves its
 * relative paths against a single endpoint.
 */
public interface ApiInterface {

    /**
     * A generic result listener with no Retrofit annotations. Code that wraps a Retrofit call can
     * implement it to report one outcome, either a success or a RestError, to its own caller.
     */
    interface OnComplete {

        /**
         * The response arrives typed as Object, so the receiver has to know which model the
         * finished call produced and cast to it. Casting to the wrong model fails at runtime with
         * a ClassCastException, not at compile time.
         */
        void onSuccess(Object response);

        /**
         * Failures are reported as a RestError instead of a Retrofit error, so whatever implements
         * this sees the failure only in that form.
         */
        void onError(RestError error);
    }

    /**
     * A listener kept separate for uploads. Unlike OnComplete, a failure here comes back only as a
     * plain message string, with no error object to inspect.
     */
    interface OnCompleteUpload {

        /**
         * As in OnComplete, the response is an untyped Object, and the receiver must cast it to
         * the upload's response model.
         */
        void onUploadSuccess(Object response);

        /**
         * Gets only human-readable text, so a caller cannot branch on error kinds from this method
         * alone.
         */
        void onUploadFailure(String message);
    }


    /**
     * Covers app start-up and housekeeping calls: registering the device, resolving an app code to
     * an app id, loading the home screen configuration, the two version checks, analytics, and
     * merchant locations. registerOnServer and insertAnalytics take free-form maps and a Callback
     * of Object, so their response body is not bound to any model, and the caller chooses every
     * form key. getHomeConfigData and checkApiVersion name each form field explicitly, so their
     * key names are fixed by the method signature.
     */
    interface HomeManagementApi {

        //todo Device Token
        @FormUrlEncoded
        @POST("/upload_device_id")
        void registerOnServer(@FieldMap HashMap<String, String> queryParam, Callback<Object> callback);

        //todo Get App ID from Server
        @FormUrlEncoded
        @POST("/requestAppId")
        void getAppID(@Field("app_code") String app_code, Callback<AppCodeModel> callback);

        //todo Get Home Data Configurations
        @FormUrlEncoded
        @POST("/home")
        void getHomeConfigData(@Field("user_id") String user_id,
                               @Field("application_id") String app_id,
                               @Field("type") String type,
                               @Field("template_id") String template_id,
                               @Field("app_layout_id") String app_layout_id,
                               Callback<HomeResponseModel> callback);

        //todo Check for if force update is required

        @FormUrlEncoded
        @POST("/isForceupdateRequired")
        void checkApiVersionNew(@Field("app_api_version") String app_api_version, Callback<ApiVersionNewResponseModel> callback);

        //todo Check for api version
        @FormUrlEncoded
        @POST("/checkAppVersion")
        void checkApiVersion(@Field("application_id") String application_id,
                             @Field("appCode") String appCode,
                             @Field("device_type") String device_type,
                             @Field("app_type") String app_type,
                             @Field("app_version") String app_version,
                             Callback<ApiVersionResponseModel> callback);

        //todo ANALYTICS
        @FormUrlEncoded
        @POST("/insertAnalytics")
        void insertAnalytics(@FieldMap HashMap<String, String> queryParams, Callback<Object> callback);


        //To get merchant location detail
        @FormUrlEncoded
        @POST("/push_notification")
        void getMerchantLocationDetail(@Field("application_id") String applicationId,
                                       Callback<MerchantLocationListModel> merchantLocationListModelCallback);
    }


    /**
     * Handles the app user account life cycle: login, registration, profile read and edit,
     * password change and reset, OTP verification and resend, and approval status. Every method
     * posts a form built from a caller-supplied map, so the server's expected key names live with
     * the callers, not here. A key that is misspelled in a map is simply sent as an extra field,
     * and the compiler cannot catch it.
     */
    interface SettingManagementApi {

        //todo Appuser Login
        @FormUrlEncoded
        @POST("/app_user_login")
        void login(@FieldMap HashMap<String, String> queryParam, Callback<LoginRegisterModel> restaurantAutoFillModelCallback);

        /**
         * Registration parses into its own RegisterModel, unlike login, which uses
         * LoginRegisterModel. The two responses are therefore read through different model classes
         * even though both describe a user entering the app.
         */
        @FormUrlEncoded
        @POST("/appUserRegistration")
        void register(@FieldMap HashMap<String, String> params, Callback<RegisterModel> model);

        /**
         * Returns only a SuccessResponseModel, not the updated profile. A screen that needs the
         * stored values after an edit has to fetch them again through getUserDetail.
         */
        @FormUrlEncoded
        @POST("/appUserEditProfile")
        void updateUserDetail(@FieldMap HashMap<String, String> params, Callback<SuccessResponseModel> model);

        /**
         * The profile read is a form POST, not a GET, so its lookup keys travel in the request
         * body taken from the map.
         */
        @FormUrlEncoded
        @POST("/appUserProfile")
        void getUserDetail(@FieldMap HashMap<String, String> params, Callback<UserProfileModel> model);


        /**
         * Like the other account calls, the current and new password values are whatever keys and
         * values the caller puts in the map, sent as form fields over the adapter's endpoint.
         */
        @FormUrlEncoded
        @POST("/changePassword")
        void changePassword(@FieldMap HashMap<String, String> params, Callback<SuccessResponseModel> model);


        /**
         * Starts a password reset. The response carries only the generic success model, so any
         * message shown to the user has to come from that model.
         */
        @FormUrlEncoded
        @POST("/appUserForgotPassword")
        void forgotPassword(@FieldMap HashMap<String, String> params, Callback<SuccessResponseModel> model);

        /**
         * OTP verification parses into VerifyOtpModel, not the generic success model, so any data
         * it returns is read from that class.
         */
        @FormUrlEncoded
        @POST("/app_user_otp_verify")
        void verifyOTP(@FieldMap HashMap<String, String> params, Callback<VerifyOtpModel> verifyOtpModelCallback);

        /**
         * Approval status parses into LoginRegisterModel, the same class login uses. A user's
         * state can therefore be refreshed with the same handling as a fresh login.
         */
        @FormUrlEncoded
        @POST("/app_user_status")
        void getAppUserStatusForApproval(@FieldMap HashMap<String, String> params, Callback<LoginRegisterModel> model);

        /**
         * Asks the server to send the OTP again. It returns only the generic success model, so any
         * cooldown or limit would show up only in that model's fields.
         */
        @FormUrlEncoded
        @POST("/app_user_resend_otp_email")
        void resendOTP(@FieldMap HashMap<String, String> params, Callback<SuccessResponseModel> SuccessResponseModelCallback);
    }


    /**
     * Holds the content-module calls: galleries, menus, video lists, contact and around-us
     * listings, real estate, cars, fan wall, messages, PDFs, forms, e-store cart and orders,
     * events, check-in, QR codes, reservations, and live streams. Most are form POSTs, scoped
     * either by explicit application and relation id fields or by a caller-built map. The app id
     * key is not uniform: the real estate, car category, e-store order history and payment status
     * calls send it as app_id, while most others use application_id. Anyone moving a call between
     * styles must keep the exact key the endpoint expects. getOutletListing and getContactListing
     * post to the same /contactus path and differ only in the model the response is parsed into.
     */
    interface ModuleManagementApi {

        //todo All Gallery Categories Listing
        @FormUrlEncoded
        @POST("/imageGalleryCategories")
        void getImageGalleryCategories(@FieldMap HashMap<String, String> params, Callback<GalleryCategoryListModel> callback);


        //todo Image Gallery Listing
        @FormUrlEncoded
        @POST("/imageGallery")
        void getImageGallery(@FieldMap HashMap<String, String> params, Callback<GalleryImageListModel> callback);

        //todo All Menu Items
        @FormUrlEncoded
        @POST("/menu_item")
        void getMenuList(
                @Field("application_id") String applicationId,
                @Field("relation_id") String relationId,
                Callback<MenuCategoryListModel> restaurantAutoFillModelCallback);

        /**
         * The product list for a menu category is driven entirely by the map, so paging or
         * category keys, if the endpoint takes any, are set by the caller.
         */
        @FormUrlEncoded
        @POST("/menu_products")
        void getMenuProductList(@FieldMap HashMap<String, String> params, Callback<MenuProductListModel> callback);

        //todo Get Menu Product Image List
        @FormUrlEncoded
        @POST("/menuProductGallery")
        void getMenuGalleryList(@FieldMap HashMap<String, String> params,
                                Callback<MenuProductImageListModel> menuProductImageListModelCallback);


        //todo Estore Categories List
        @FormUrlEncoded
        @POST("/estore_category")
        void getEstoreCategoryList(
                @Field("application_id") String applicationId,
                @Field("relation_id") String relationId,
                Callback<EstoreCategoryListModel> restaurantAutoFillModelCallback);


        /**
         * YouTube and YouKu categories both parse into YouTubeCategoryListModel, and both video
         * listings parse into YouTubeVideoListModel. The two servers' responses must keep the same
         * shape for one model class to read both.
         */
        @FormUrlEncoded
        @POST("/youtube_category")
        void getYouTubeCategories(@FieldMap HashMap<String, String> params, Callback<YouTubeCategoryListModel> callback);

        //todo All Youtube Videos
        @FormUrlEncoded
        @POST("/you_tube")
        void getYouTubeListing(@FieldMap HashMap<String, String> params, Callback<YouTubeVideoListModel> callback);


        /**
         * Mirrors getYouTubeCategories against the YouKu path with the same map-based form and the
         * same response model. A change to that model affects both video sources at once.
         */
        @FormUrlEncoded
        @POST("/youku_category")
        void getYouKuCategories(@FieldMap HashMap<String, String> params, Callback<YouTubeCategoryListModel> callback);


        //todo All You Kou Videos
        @FormUrlEncoded
        @POST("/youku")
        void getYouKuListing(@FieldMap HashMap<String, String> params, Callback<YouTubeVideoListModel> callback);

        //all tell a friend info
        @FormUrlEncoded
        @POST("/tell_a_friend")
        void getTellAFriendListing(
                @Field("application_id") String applicationId,
                @Field("relation_id") String relationId,
                Callback<TellaFriendListModel> restaurantAutoFillModelCallback);

        /**
         * Sits next to getTellAFriendListing, with the same two id fields, but parses into
         * TellAFriendNew instead of TellaFriendListModel. Each caller must use the variant whose
         * model matches the screen it fills.
         */
        @FormUrlEncoded
        @POST("/tell_a_friend_new")
        void getTellAFriendNew(
                @Field("application_id") String applicationId,
                @Field("relation_id") String relationId,
                Callback<TellAFriendNew> restaurantAutoFillModelCallback);


        //all About Us Listing
        @FormUrlEncoded
        @POST("/about_us")
        void getABoutUsListing(
                @Field("application_id") String applicationId,
                @Field("relation_id") String relationId,
                Callback<AboutUsListModel> restaurantAutoFillModelCallback);


        //todo All Outlet List
        @FormUrlEncoded
        @POST("/contactus")
        void getOutletListing(@FieldMap HashMap<String, String> params, Callback<OutletListModel> callback);


        //All Contact List
        @FormUrlEncoded
        @POST("/contactus")
        void getContactListing(@FieldMap HashMap<String, String> QueryParam,
                               Callback<ContactListModel> restaurantAutoFillModelCallback);


        //todo Contact US Categories
        @FormUrlEncoded
        @POST("/contactus_category")
        void getContactUsCategoryListing(
                @FieldMap HashMap<String, String> QueryParam,
                Callback<ContactCategoryListModel> restaurantAutoFillModelCallback);

        //todo All Around Us Categories
        @FormUrlEncoded
        @POST("/aroundUsCategory")
        void getAroundUsCategories(
                @Field("application_id") String applicationId,
                @Field("relation_id") String relationId,
                Callback<AroundUsCategoryListModel> restaurantAutoFillModelCallback);

        //todo All Around Us Outlet Listing
        @FormUrlEncoded
        @POST("/aroundus")
        void getAroundUsOutletListing(
                @FieldMap HashMap<String, String> QueryParam,
                Callback<AroundUsOutletListModel> restaurantAutoFillModelCallback
        );


        //todo All Real Estate Category Listing
        @FormUrlEncoded
        @POST("/realEstate")
        void getRealEstateCategoryListing(
                @Field("app_id") String app_id,
                @Field("relation_id") String relationId,
                Callback<RealEstateCategoryListModel> restaurantAutoFillModelCallback);


        //todo All Real Estate Porperty Listing
        @FormUrlEncoded
        @POST("/realEstateList")
        void getRealEstatePropertyListing
                (
                        @FieldMap HashMap<String, String> queryMap,
                        Callback<RealEstatePropertyListModel> realEstatePropertyListModelCallback
                );

        /**
         * Property detail is looked up by real_estate_id together with app_id and relation_id. The
         * app id key here is app_id, not application_id, which matches the other real estate calls
         * and differs from most of this group.
         */
        @FormUrlEncoded
        @POST("/realEstateDetail")
        void getPropertyDescription(
                @Field("real_estate_id") String propertyId,
                @Field("app_id") String app_id,
                @Field("relation_id") String relationId,
                Callback<PropertyDetailModel> propertyDetailModelCallback
        );

        //todo Get list of car categories
        @FormUrlEncoded
        @POST("/carCategories")
        void getCarCategoryListing(
                @Field("app_id") String appId,
                @Field("relation_id") String relationId,
                Callback<CarCategoryListModel> callback
        );

        //todo Send car list request to server
        @FormUrlEncoded
        @POST("/carsList")
        void getCarListing(
                @FieldMap HashMap<String, String> queryMap,
                Callback<CarListModel> callback
        );

        //todo Getting car description
        @FormUrlEncoded
        @POST("/carDetails")
        void getCarDetail(
                @Field("car_id") String carId,
                Callback<CarDetailModel> callback
        );

        //todo FAN WALL
        @FormUrlEncoded
        @POST("/listFanwall")
        void getFanWallMessage(
                @FieldMap HashMap<String, String> params,
                @Field("relation_id") String relation_id,
                Callback<CommentListModel> callback
        );

        //todo Post question to FAN WALL
        @FormUrlEncoded
        @POST("/insertFanwall")
        void postFanWallMessage(
                @FieldMap HashMap<String, String> params,
                Callback<FormResponseModel> callback
        );


        //todo ALL Message
        @FormUrlEncoded
        @POST("/messages")
        void getMessagesListing(@FieldMap HashMap<String, String> params, Callback<MessageItemModel> messageItemModelCallback);


        /**
         * The PDF list is map-driven, while its settings call just below uses two fixed id fields.
         * The two requests for one PDF module are therefore built in different ways.
         */
        @FormUrlEncoded
        @POST("/pdf")
        void getPdfListing(@FieldMap HashMap<String, String> params, Callback<PdfListModel> callback);

        /**
         * Fetches the PDF module's settings with the application and relation ids as named form
         * fields. Nothing here ties this call to getPdfListing, so callers decide the order in
         * which the two are used.
         */
        @FormUrlEncoded
        @POST("/pdf_setting")
        void getPdfSetting(@Field("application_id") String applicationId, @Field("relation_id") String relationId, Callback<PdfSettingModel> callback);

        //todo All Forms
        @FormUrlEncoded
        @POST("/getForms")
        void getFormList(@FieldMap HashMap<String, String> params, Callback<FormListModel> FormListModelCallback);

        //todo Appointment Submission
        @FormUrlEncoded
        @POST("/appointment")
        void submitAppointment(@FieldMap HashMap<String, String> params, Callback<FormResponseModel> model);

        /**
         * Feedback parses into FeedbackResponseModel, whereas the other form submissions in this
         * group, such as appointments, newsletters, RSVPs and reservations, parse into
         * FormResponseModel.
         */
        @FormUrlEncoded
        @POST("/insertFeedback")
        void insertFeedback(@FieldMap HashMap<String, String> params, Callback<FeedbackResponseModel> Callback);


        //todo Newsletter
        @FormUrlEncoded
        @POST("/newsletter")
        void insertNewsLetter(@FieldMap HashMap<String, String> params, Callback<FormResponseModel> model);

        //todo ESTORE ADD FOR ESTORE CART
        @POST("/estore_cart_data")
        void addCartItem(@Body AddCartRequest params, Callback<SuccessResponseModel> Callback);

        //todo ESTORE REMOVE CART ITEMS
        @FormUrlEncoded
        @POST("/remove_estore_cart_item")
        void removeCartItem(
                @Field("cart_id") String CartID,
                @Field("application_id") String AppID,
                @Field("app_user_id") String AppUserID,
                Callback<SuccessResponseModel> Callback);

        //todo ESTORE GET CART ITEMS
        @GET("/get_estore_cart_data/")
        void getCartItems(
                @Query("application_id") String AppID,
                @Query("app_user_id") String AppUserID,
                Callback<GetCartResponse> Callback);


        //todo ESTORE WEIGHT SHIPPING
        @FormUrlEncoded
        @POST("/estore_weight_shipping")
        void getEstoreWeightShipping(
                @Field("application_id") String applicatioId,
                Callback<WeightShippingModel> weightShippingModelCallback);


        //all Marchant Business Account   (For Orders)
        @FormUrlEncoded
        @POST("/merchantBusinessAccount")
        void getMerchantBusinessAccount(
                @FieldMap HashMap<String, String> QueryParam,
                Callback<EstorePaymentDetailModel> estorePaymentDetailModelCallback);

        /**
         * The e-store product list is filtered only by the caller's map. Its image gallery call
         * below follows the same pattern with its own model, so both are keyed however the caller
         * builds the map.
         */
        @FormUrlEncoded
        @POST("/estore_products")
        void getEstoreProductList(
                @FieldMap HashMap<String, String> QueryParam,
                Callback<EstoreProductListModel> estoreProductListModelCallback);


        //todo Get Estore Product Image List
        @FormUrlEncoded
        @POST("/estoreProductGallery")
        void getEstoreProductImageList(
                @FieldMap HashMap<String, String> QueryParam,
                Callback<EstoreImageListModel> estoreImageListModelCallback);

        //To get product for order
        @POST("/estore_product_order_info")
        void getEstoreProductOrderInfo(@Body OrderInfoRequestModel orderInfoRequestModel,
                                       Callback<EstoreOrderDetailModel> estoreProductListModelCallback);

        //todo GET ORDER HISTORY LIST
        @FormUrlEncoded
        @POST("/estore_order_history")
        void getEstoreOrderHistory(
                @Field("app_id") String app_id,
                @Field("app_user_id") String app_user_id,
                @Field("relation_id") String relation_id,
                @Field("device_id") String device_id,
                Callback<EstoreOrderHistoryModel> estoreOrderHistoryModelCallback);

        //todo GET SOCIAL MEDIA INFORMATION
        @FormUrlEncoded
        @POST("/{module}")
        void getSocialUrl(
                @Field("application_id") String app_id,
                @Path("module") String module,
                @Field("relation_id") String relation_id,
                Callback<SocialLinkListModel> socialLinkListModelCallback);

        //todo GET ESTORE PAYMENT STATUS
        @FormUrlEncoded
        @POST("/estorePaymentStatus")
        void getEstorePaymentStatus(
                @Field("app_id") String app_id,
                @Field("app_user_id") String app_user_id,
                @Field("order_id") String order_id,
                Callback<PaymentSuccessResponseModel> paymentSuccessResponseModelCallback);


        //todo Get Event List
        @FormUrlEncoded
        @POST("/getEventsInfo")
        void getEventList(
                @Field("application_id") String app_id,
                @Field("relation_id") String relation_id,
                Callback<EventListModel> eventListModelCallback);

        //todo Get Event Image List
        @FormUrlEncoded
        @POST("/eventGallery")
        void getEventImageList(
                @Field("event_id") String event_id,
                Callback<EventImageListModel> eventImageListModelCallback);

        //todo Add Attendee (RSVP)
        @FormUrlEncoded
        @POST("/setRSVP")
        void addAttendee(@FieldMap HashMap<String, String> params, Callback<FormResponseModel> callback);

        //todo Get Website Link Info
        @FormUrlEncoded
        @POST("/WebsiteLinkInfo")
        void getWebsiteLinkInfo(@FieldMap HashMap<String, String> params, Callback<WebsiteLinkListModel> websiteLinkListModelCallback);

        //todo Get Essential Numbers
        @FormUrlEncoded
        @POST("/essentialNumbers")
        void getEssentialNumbers(
                @Field("application_id") String app_id,
                @Field("relation_id") String relation_id,
                Callback<EssentialNumberListModel> EssentialNumbersModelCallback);

        //todo Get Google Plus Info
        @FormUrlEncoded
        @POST("/googlePlus")
        void getGooglePlusInfo(
                @Field("application_id") String app_id,
                @Field("relation_id") String relation_id,
                Callback<SocialLinkListModel> googlePlusInfoCallback);

        //todo To Upload Image
        @Multipart
        @POST("/bank_invoice_save")
        void uploadImage(
                @Part("invoice_image") TypedFile file,
                @Part("order_id") String order_id,
                Callback<ImageUploadResponse> ImageUploadResponseCallback
        );


        //todo CheckIn Listing
        @FormUrlEncoded
        @POST("/checkIn")
        void getCheckInList(
                @FieldMap HashMap<String, String> params, Callback<CheckInListModel> checkInListModelCallback
        );

        //todo CheckIn User
        @FormUrlEncoded
        @POST("/checkInUser")
        void checkInUser(
                @FieldMap HashMap<String, String> params, Callback<CheckInUserListModel> checkInUserListModelCallback
        );


        //todo Get QR list for QR Module
        @FormUrlEncoded
        @POST("/secretCode")
        void getQRListing(@Field("app_user_id") String appUserId, @FieldMap HashMap<String, String> params, Callback<QRListModel> callback);

        //todo Apply QR Code for QRModule
        @FormUrlEncoded
        @POST("/secretCodeUser")
        void applySecretCode(@Field("app_user_id") String appUserId, @FieldMap HashMap<String, String> params, Callback<QRCodeListModel> callback);

        //todo Send PDF Email
        @FormUrlEncoded
        @POST("/send_pdf_mail")
        void sendPdf(
                @Field("application_id") String applicationId,
                @Field("relation_id") String relationId,
                @Field("email") String email,
                @Field("pdf_id") String pdf_id,
                Callback<SuccessResponseModel> model);

        //todo Reserve a table
        @FormUrlEncoded
        @POST("/reservation")
        void submitReservationForm(@FieldMap HashMap<String, String> params, Callback<FormResponseModel> FormResponseModelCallback);


        //todo Event Module
        @FormUrlEncoded
        @POST("/getDetailsOfChildModule")
        void getDetailsOfChildModule(@FieldMap HashMap<String, String> params, Callback<ModuleViewModel> moduleViewModelCallback);

        //todo Cancel Order
        @FormUrlEncoded
        @POST("/cancel_estore_order")
        void cancelEstoreOrder(
                @Field("order_id") String order_id,
                @Field("remarks") String remarks,
                Callback<EstoreCancelOrderServerResponseModel> model);


        //todo Verify Products In Order
        @POST("/verifyCartVariantProducts")
        void getVerifyProducts(@Body AddCartRequest.SendDataToCart sendDataToCart, Callback<EstoreVerifyItemsModel> queryMap);


        //todo Get Live Stream Data
        @FormUrlEncoded
        @POST("/youtube_live/")
        void getLiveStreamingData(@Field("application_id") String app_id, @Field("relation_id") String relation_id, Callback<YouTubeLiveDataModel> postCallback);

        //todo Get YouTube Developer Key
        @GET("/getYouTubeDeveloperKey")
        void getDeveloperKey(Callback<YouTubeDeveloperKey> postCallback);

        /**
         * Shares the /autofill_address path with getFoodAutoFillAddress in RestaurantManagementApi
         * but parses into EstoreAutoFillAddModel. Which server answers depends on the endpoint
         * each interface was created with.
         */
        @FormUrlEncoded
        @POST("/autofill_address")
        void getEstoreAutoFillAddress(@FieldMap HashMap<String, String> params, Callback<EstoreAutoFillAddModel> callback);

    }

    /**
     * Holds a single search call. Its path and plain query map do not match the app-server style
     * of the other groups, so it is meant for an adapter created against a separate endpoint.
     */
    interface YoutubeLiveManagementApi {

        /**
         * Each map entry becomes one query parameter. For example, a map with a mapped to 1 and b
         * mapped to x produces GET /search/?a=1&b=x, with the key order following the HashMap's
         * iteration, which is not fixed. All search criteria live in the caller's map.
         */
        @GET("/search/")
        void getChannelVideosList(@QueryMap HashMap<String, String> queryMap, Callback<ChannelVideoListModel> channelVideoList);
    }

    /**
     * Holds the food-ordering flow. Categories, locations, products, schedule and settings are
     * scoped by relation_id. Availability and order submission send serialized bodies instead of
     * form fields. A caller usually loads settings and products before checking availability and
     * submitting, but nothing in this interface enforces that order.
     */
    interface RestaurantManagementApi {

        /**
         * Sends relation_id together with device_id, so the category list can be tied to the
         * requesting device as well as to the module.
         */
        @FormUrlEncoded
        @POST("/food_category")
        void getFoodCategory(@Field("relation_id") String relationId, @Field("device_id") String deviceId,
                             Callback<FoodCategoryModel> restaurantAutoFillModelCallback);

        /**
         * Takes only relation_id, so every location returned belongs to that one restaurant
         * module.
         */
        @FormUrlEncoded
        @POST("/food_locations")
        void getLocations(
                @Field("relation_id") String relationId,
                Callback<LocationModel> restaurantAutoFillModelCallback);

        /**
         * Products are requested by category_id alone, with no relation or application id. The
         * category id passed here has to come from a getFoodCategory result.
         */
        @FormUrlEncoded
        @POST("/food_products")
        void getProductList(@Field("category_id") String categoryId, Callback<ProductListModel> callback);


        /**
         * pickup_time is a plain string, so its format is settled between the caller and the
         * server. The response says whether the store is available for that time.
         */
        @FormUrlEncoded
        @POST("/food_schedule")
        void getStoreSchedule(
                @Field("relation_id") String relationId,
                @Field("pickup_time") String pickupTime,
                Callback<FoodStoreAvailableModel> foodStoreAvailableModelCallback);

        /**
         * Loads the ordering settings for one relation_id into FoodOrderSettingModel.
         */
        @FormUrlEncoded
        @POST("/food_order_settings")
        void getSettings(
                @Field("relation_id") String relationId,
                Callback<FoodOrderSettingModel> restaurantAutoFillModelCallback);

        /**
         * History is filtered by app_user_id, relation_id and device_id. All three are sent as
         * form fields together in one request.
         */
        @FormUrlEncoded
        @POST("/food_order_history")
        void getOrderHistory(
                @Field("app_user_id") String app_user_id,
                @Field("relation_id") String relationId,
                @Field("device_id") String deviceId,
                Callback<FoodOrderHistoryModel> restaurantAutoFillModelCallback);

        /**
         * The whole ArrayList is serialized as one request body, so every item to check travels in
         * a single call. An empty list still sends a request, with an empty collection as its
         * body.
         */
        @POST("/food_availability")
        void checkAvailability(@Body ArrayList<FoodCheckAvailModel> foodCheckAvailModel,
                               Callback<FoodAvaialableModel> foodAvaialableModelCallback);

        /**
         * The only map here typed with Object values. Each value is turned into text when the form
         * is built, so a number such as 10 is sent as the field value 10.
         */
        @FormUrlEncoded
        @POST("/coupon")
        void getCouponCode(@FieldMap HashMap<String, Object> params, Callback<FoodCouponModel> callback);

        /**
         * The full order is serialized from FoodOrderSubmitModel as the request body, not as form
         * fields. Field names come from that model class, not from this signature.
         */
        @POST("/food_orders")
        void submitOrder(@Body FoodOrderSubmitModel foodOrderSubmitModel,
                         Callback<FoodOrderSubmittedModel> foodOrderSubmittedModelCallback);

        /**
         * Same path as getEstoreAutoFillAddress in ModuleManagementApi, but parses into
         * FoodAutoFillAddModel. Each interface hits whichever endpoint it was created with.
         */
        @FormUrlEncoded
        @POST("/autofill_address")
        void getFoodAutoFillAddress(@FieldMap HashMap<String, String> params, Callback<FoodAutoFillAddModel> callback);

    }


    /**
     * A single GET that checks an email address against the endpoint this interface is bound to.
     */
    interface EmailValidationManagement {
        @GET("/check")
        void getEmailValidationResult(@Query("access_key") String access_key, @Query("email") String email,
                                      @Query("smtp") String smtp, @Query("format") String format,
                                      Callback<EmailValidationResponseModel> emailValidationResponseModel);
    }


    /**
     * Shipment tracking and subscription for tracking notifications, both form POSTs that identify
     * the device with device_id, registration_id and device_type. getTrackingResult sends the
     * shipment reference under the key reference_number. subscribeDpexNotification sends its
     * reference_number argument under the key tracking_id, so the same value goes out under a
     * different field name in the two calls.
     */
    interface DpexTracking {
        /*Tracking*/
        @FormUrlEncoded
        @POST("/dpex_tracking")
        void getTrackingResult(
                @Field("reference_number") String reference_number,
                @Field("application_id") String applicationId,
                @Field("device_id") String device_id,
                @Field("registration_id") String registration_id,
                @Field("device_type") String device_type,
                Callback<TrackingResponseModel> trackingResponseModel);

        /*Add Subscriber*/
        @FormUrlEncoded
        @POST("/dpex_notification")
        void subscribeDpexNotification(
                @Field("device_id") String device_id,
                @Field("tracking_id") String reference_number,
                @Field("event_id") String event_id,
                @Field("registration_id") String registration_id,
                @Field("device_type") String device_type,
                @Field("application_id") String application_id,
                Callback<SubscribeStatusModel> subscribeStatusModelCallback);
    }


    /**
     * News listing, detail and search. The page and application_id arguments are ints here, unlike
     * the String ids used elsewhere, and they are sent as their decimal text, so page 2 posts
     * page=2. getNewsSearch takes its keyword as a CharSequence, which is sent as the text of that
     * sequence.
     */
    interface NewsLayoutApi {

        //todo News List
        @FormUrlEncoded
        @POST("/news_list")
        void getNewsList(
                @Field("page") int page,
                @Field("category_id") String category_id,
                @Field("application_id") int application_id,
                Callback<NewsCategoryList> restaurantAutoFillModelCallback);

        //todo News Detail
        @FormUrlEncoded
        @POST("/news_detail")
        void getNewsDetail(
                @Field("news_id") String news_id,
                @Field("category_id") String category_id,
                Callback<NewsDetail> restaurantAutoFillModelCallback);

        //todo News Search
        @FormUrlEncoded
        @POST("/search_news")
        void getNewsSearch(
                @Field("page") int page,
                @Field("keyword") CharSequence keyword,
                @Field("application_id") int application_id,
                @Field("category_id") String category_id,
                Callback<NewsCategoryList> restaurantAutoFillModelCallback);

    }

    /**
     * getDestination loads the service list with a GET and query parameters. getEstimate posts the
     * chosen service together with origin, destination, weight and dimensions. Numeric fields are
     * form-encoded as text: a service_type_id of 3 and a weight of 2.5f go out as 3 and 2.5, and a
     * float such as 10f is sent as 10.0.
     */
    interface GetAQuoteApi {

        //todo Destination List
        @GET("/get_services")
        void getDestination(
                @Query("application_id") String app_id,
                @Query("relation_id") String relationId,
                Callback<DestinationResponse> restaurantAutoFillModelCallback);

        //todo GET ESTIMATE
        @FormUrlEncoded
        @POST("/get_a_quote")
        void getEstimate(
                @Field("service_type_id") int service_type_id,
                @Field("country_origin") String country_origin,
                @Field("country_destination") String country_destination,
                @Field("weight") float weight,
                @Field("length") float length,
                @Field("width") float width,
                @Field("height") float height,
                Callback<GetAQuoteModel> estimateResponseCallback);

    }

    /**
     * Each call fills the path placeholders from its arguments. Each parses the body into a List,
     * so the response must be a top-level collection and not an object wrapping one.
     */
    interface AccuwareManagementApi {

        /**
         * For example, a siteId of 12 gives GET /12/floorplans/. Path values are URL-encoded
         * before substitution, so a slash inside siteId cannot add a path segment.
         */
        @GET("/{site_id}/floorplans/")
        void getFloorPlans(@Path("site_id")String siteId, Callback<List<FloorPlanlModel>>floorPlanlModel);

        /**
         * Same site-scoped pattern as getFloorPlans, returning one LevelDetailModel per level. A
         * siteId of 12 gives GET /12/levels/.
         */
        @GET("/{site_id}/levels/")
        void getLevels(@Path("site_id")String siteId, Callback<List<LevelDetailModel>>floorPlanlModel);

        /**
         * Both placeholders are filled in order, so a siteId of 12 and a level id of 3 give GET
         * /12/levels/3/fingerprints/. The level id should come from a getLevels result for the
         * same site.
         */
        @GET("/{site_id}/levels/{level_id}/fingerprints/")
        void getFingerprints(@Path("site_id")String siteId,@Path("level_id")String siteLevelId, Callback<List<Fingerprint>>floorPlanlModel);
    }
}
