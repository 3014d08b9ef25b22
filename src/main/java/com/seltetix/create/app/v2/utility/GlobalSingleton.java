package com.seltetix.create.app.v2.utility;

import com.seltetix.create.app.v2.estore.model.EstoreCategoryWrapper;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.news.model.NewsHome;
import com.seltetix.create.app.v2.restaurant.model.EstoreAutoFillAddModel;
import com.seltetix.create.app.v2.wrapper.AccuwareInfoModel;
import com.seltetix.create.app.v2.wrapper.AppConfigModel;
import com.seltetix.create.app.v2.wrapper.AppHomeModel;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;
import com.seltetix.create.app.v2.wrapper.BeaconDetailModel;
import com.seltetix.create.app.v2.wrapper.GalleryWrapper;
import com.seltetix.create.app.v2.wrapper.HomeEstoreModel;
import com.seltetix.create.app.v2.wrapper.HomeResponseModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app configuration in memory: what the home service answered (app config, home config, modules, gallery,
 * ads, e-store home content ...), filled by HomeSelectorActivity and read by the home screens and the modules,
 * plus the state they share (module currently open, ad counter, chosen country, currency).
 */
public class GlobalSingleton {

    private static GlobalSingleton globalSingleton;

    /**
     * Identifier of the module opened last ("home" on the home screens).
     */
    public static String currentlyClicked = "";
    /**
     * Relation id of the module opened last (sent with most module requests).
     */
    public static String currentlyRelationId = "";
    /**
     * Variant options chosen for the e-store product shown.
     */
    public static HashMap<String, String> variantMap = new HashMap<String, String>();

    /**
     * True once the app font has been downloaded.
     */
    public boolean isFileDownloaded = false;

    private AppConfigModel appConfigModel = new AppConfigModel();
    private AppHomeModel appHomeModel = new AppHomeModel();
    private ArrayList<AppModuleModel> appModuleList = new ArrayList<AppModuleModel>();
    private HashMap<String, AppModuleModel> appModuleConfigList = new HashMap<String, AppModuleModel>();
    private ArrayList<GalleryWrapper> galleryList = new ArrayList<GalleryWrapper>();
    private NewsHome newsModel = new NewsHome();
    private ArrayList<EstoreCategoryWrapper> estoreCategoryList = new ArrayList<EstoreCategoryWrapper>();
    private ArrayList<EstoreProductModel> estoreProductList = new ArrayList<EstoreProductModel>();
    private String otherCategory;
    private String isEnabledAdvertize = "0";
    private String adService = "0";
    private AccuwareInfoModel accuwareInfoModel = new AccuwareInfoModel();
    private BeaconDetailModel beaconDetail = new BeaconDetailModel();
    private boolean isPrivate;
    private boolean isHomePrivate;
    private String currency = "";
    private String timeZone;
    private int adCount = 0;
    private int country = -1;
    private String countryCode = "";
    private EstoreAutoFillAddModel estoreAutoFillAddModel = new EstoreAutoFillAddModel();

    private GlobalSingleton() {
    }

    public static void init() {
        if (globalSingleton == null) {
            globalSingleton = new GlobalSingleton();
        }
    }

    public static GlobalSingleton getInstance() {
        return globalSingleton;
    }

    /**
     * Keeps what the home service answered: the modules (also by relation id), the configurations, the gallery,
     * the ads, the news and e-store home content.
     */
    public void setHomeResponse(HomeResponseModel response) {
        if (response.getAppConfigModel() != null) {
            appConfigModel = response.getAppConfigModel();
            currency = appConfigModel.getCurrency();
            if (appConfigModel.getNews() != null) {
                newsModel = appConfigModel.getNews();
            }
            HomeEstoreModel estore = appConfigModel.getEstore();
            if (estore != null) {
                if (estore.getCategory() != null) {
                    estoreCategoryList = estore.getCategory();
                }
                if (estore.getProducts() != null) {
                    estoreProductList = estore.getProducts();
                }
                otherCategory = estore.getOtherCategory();
            }
        }
        if (response.getAppHomeModel() != null) {
            appHomeModel = response.getAppHomeModel();
        }
        appModuleList = new ArrayList<AppModuleModel>();
        appModuleConfigList = new HashMap<String, AppModuleModel>();
        if (response.getAppModuleList() != null) {
            appModuleList.addAll(response.getAppModuleList());
            for (AppModuleModel module : response.getAppModuleList()) {
                if (module.getRelationId() != null) {
                    appModuleConfigList.put(module.getRelationId(), module);
                }
            }
        }
        galleryList = new ArrayList<GalleryWrapper>();
        if (response.getGalleryList() != null) {
            galleryList.addAll(response.getGalleryList());
        }
        if (response.getIsEnabledAdvertize() != null) {
            isEnabledAdvertize = response.getIsEnabledAdvertize();
        }
        if (response.getAdService() != null) {
            adService = response.getAdService();
        }
        if (response.getAccuwareInfoModel() != null) {
            accuwareInfoModel = response.getAccuwareInfoModel();
        }
        if (response.getBeaconDetail() != null) {
            beaconDetail = response.getBeaconDetail();
        }
        isPrivate = response.isPrivate();
        isHomePrivate = response.isHomePrivate();
        timeZone = response.getTimeZone();
    }

    public AppConfigModel getAppConfigModel() {
        return appConfigModel;
    }

    public AppHomeModel getAppHomeModel() {
        return appHomeModel;
    }

    /**
     * @return the modules of the app in the order the home screens show them
     */
    public ArrayList<AppModuleModel> getAppModuleList() {
        return appModuleList;
    }

    public void setAppModuleList(ArrayList<AppModuleModel> appModuleList) {
        this.appModuleList = appModuleList;
    }

    /**
     * @return the active modules by relation id
     */
    public HashMap<String, AppModuleModel> getAppModuleConfigList() {
        return appModuleConfigList;
    }

    public ArrayList<GalleryWrapper> getGalleryList() {
        return galleryList;
    }

    public NewsHome getNewsModel() {
        return newsModel;
    }

    public ArrayList<EstoreCategoryWrapper> getEstoreCategoryList() {
        return estoreCategoryList;
    }

    public ArrayList<EstoreProductModel> getEstoreProductList() {
        return estoreProductList;
    }

    /**
     * @return the name the e-store gives to products without a category
     */
    public String getOtherCategory() {
        return otherCategory;
    }

    /**
     * @return "1" when the app shows ads
     */
    public String getIsEnabledAdvertize() {
        return isEnabledAdvertize;
    }

    /**
     * @return the ad service: "1" AdMob, "2" StartApp, "3" InMobi
     */
    public String getAdService() {
        return adService;
    }

    public AccuwareInfoModel getAccuwareInfoModel() {
        return accuwareInfoModel;
    }

    public BeaconDetailModel getBeaconDetail() {
        return beaconDetail;
    }

    /**
     * @return true when some modules need the user to log in (a settings module is then added)
     */
    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * @return true when the user must log in before the home screen
     */
    public boolean isHomePrivate() {
        return isHomePrivate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTimeZone() {
        return timeZone;
    }

    /**
     * @return the number of modules opened since the last full page ad
     */
    public int getadcount() {
        return adCount;
    }

    public void setadCount(int adCount) {
        this.adCount = adCount;
    }

    /**
     * @return the position of the country chosen in the e-store country lists, -1 when none
     */
    public int getCountry() {
        return country;
    }

    public void setCountryList(int country) {
        this.country = country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public EstoreAutoFillAddModel getEstoreAutoFillAddModel() {
        return estoreAutoFillAddModel;
    }

    public void setEstoreAutoFillAddModel(EstoreAutoFillAddModel estoreAutoFillAddModel) {
        this.estoreAutoFillAddModel = estoreAutoFillAddModel;
    }
}
