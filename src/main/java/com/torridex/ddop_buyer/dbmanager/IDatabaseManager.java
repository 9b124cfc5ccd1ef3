/*
 * Declares the local storage contract for inquiry data and a few app-wide records: inquiry info,
 * essential info, SKU lists, step price lists, samples, system properties, login phones, express
 * info and crash exceptions. Inquiry detail is fetched by an inquireInfoId string, while login
 * phones, express info and crash exceptions load as whole lists with no key. Every save and update
 * returns the same type it receives, and the four deletes return nothing. There are two separate
 * wipes, clearAll and clearAllTables, whose scope is set by the implementing class.
 */
package com.torridex.ddop_buyer.dbmanager;

import com.torridex.ddop_buyer.domain.InquireInfo;

import domain.CrashExceptionEntity;
import domain.ExpressInfo;
import domain.InquireEssentialInfo;
import domain.LoginPhoneEntity;
import domain.SampleInfo;
import domain.SkuInfoList;
import domain.StepPriceList;
import domain.SystemPropertyEntity;

import java.util.List;

public interface IDatabaseManager {

    InquireInfo saveInquireInfo(InquireInfo inquireInfo);

    InquireEssentialInfo saveInquireEssentialInfo(InquireEssentialInfo inquireEssentialInfo);

    SkuInfoList saveSkuInfoList(SkuInfoList skuInfoList);
    SkuInfoList updateSkuInfoList(SkuInfoList skuInfoList);
    /**
     * Returns a list, so one inquiry id can yield several SKU lists; loadStepPriceList below works
     * the same way.
     */
    List<SkuInfoList> loadSkuInfoList(String inquireInfoId);

    StepPriceList saveStepPriceList(StepPriceList stepPriceList);
    StepPriceList updateStepPriceList(StepPriceList stepPriceList);
    List<StepPriceList> loadStepPriceList(String inquireInfoId);

    boolean exists(String inquireInfoId);

    List<InquireInfo> saveInquireInfoList(List<InquireInfo> inquireInfoList);

    void deleteInquireEssentialInfo(InquireEssentialInfo inquireEssentialInfo);

    void deleteSampleInfo(SampleInfo sampleInfo);

    void deleteSkuInfoList(SkuInfoList skuInfoList);

    InquireEssentialInfo updateInquireEssentialInfo(InquireEssentialInfo inquireEssentialInfo);
    void deleteStepPriceList(StepPriceList stepPriceList);

    void clearAll();

    /**
     * Returns a single object, unlike the list loaders, so at most one sample comes back per
     * inquiry id.
     */
    SampleInfo loadSampleInfo(String inquireInfoId);

    List<InquireInfo> loadInquireInfoList(String crudFlag);
    InquireEssentialInfo loadInquireEssentialInfo(String inquireInfoId);
    SampleInfo saveSampleInfo(SampleInfo sampleInfo);

    /**update sample info
     * {@link IDatabaseManager#loadSampleInfo(String)}*/
    SampleInfo updateSampleInfo(SampleInfo sampleInfo);

    SystemPropertyEntity saveSystemProperty(SystemPropertyEntity systemPropertyEntity);

    SystemPropertyEntity loadSystemProperty(String propertyId);

    List<LoginPhoneEntity> loadLoginPhoneList();

    void clearAllTables();

    List<ExpressInfo> loadExpressInfoList();

    List<ExpressInfo> saveExpressInfoList(List<ExpressInfo> expressInfoList);

    ExpressInfo saveExpressInfo(ExpressInfo expressInfo);

    ExpressInfo updateExpressInfo(ExpressInfo expressInfo);

    LoginPhoneEntity saveLoginPhone(LoginPhoneEntity loginPhone);

    List<CrashExceptionEntity> loadCrashExceptions();

    List<CrashExceptionEntity> saveCrashExceptionList(List<CrashExceptionEntity> exceptionList);

    CrashExceptionEntity saveCrashException(CrashExceptionEntity entity);
}
