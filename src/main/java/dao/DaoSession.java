/*
 * Holds one DAO per entity for a single session. The constructor takes each DAO's config from
 * DaoMaster's map via clone() and applies the requested identity scope type. It then builds the
 * DAO with that config and this session and registers it under its entity class. All DAOs and
 * configs are final and made once, so every getter returns the same instance for the life of the
 * session. clear() empties the identity scope of every config, dropping this session's cached
 * entities.
 */
package dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import domain.CrashExceptionEntity;
import domain.ExpressInfo;
import domain.InquireEssentialInfo;
import domain.LoginPhoneEntity;
import domain.SampleInfo;
import domain.SkuInfoList;
import domain.StepPriceList;
import domain.SystemPropertyEntity;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session configs whose identity scopes are the caches emptied by clear().
     */
    private final DaoConfig inquireEssentialInfoDaoConfig;
    private final DaoConfig skuInfoListDaoConfig;
    private final DaoConfig stepPriceListDaoConfig;
    private final DaoConfig sampleInfoDaoConfig;
    private final DaoConfig expressInfoDaoConfig;
    private final DaoConfig loginPhoneEntityDaoConfig;
    private final DaoConfig systemPropertyEntityDaoConfig;
    private final DaoConfig crashExceptionEntityDaoConfig;

    private final InquireEssentialInfoDao inquireEssentialInfoDao;
    private final SkuInfoListDao skuInfoListDao;
    private final StepPriceListDao stepPriceListDao;
    private final SampleInfoDao sampleInfoDao;
    private final ExpressInfoDao expressInfoDao;
    private final LoginPhoneEntityDao loginPhoneEntityDao;
    private final SystemPropertyEntityDao systemPropertyEntityDao;
    private final CrashExceptionEntityDao crashExceptionEntityDao;

    /**
     * daoConfigMap comes from DaoMaster and must hold an entry for each of the eight DAO classes
     * used below.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope is applied to the object returned by clone(), with the type passed in,
        // for example IdentityScopeType.Session from DaoMaster.newSession().
        inquireEssentialInfoDaoConfig = daoConfigMap.get(InquireEssentialInfoDao.class).clone();
        inquireEssentialInfoDaoConfig.initIdentityScope(type);

        skuInfoListDaoConfig = daoConfigMap.get(SkuInfoListDao.class).clone();
        skuInfoListDaoConfig.initIdentityScope(type);

        stepPriceListDaoConfig = daoConfigMap.get(StepPriceListDao.class).clone();
        stepPriceListDaoConfig.initIdentityScope(type);

        sampleInfoDaoConfig = daoConfigMap.get(SampleInfoDao.class).clone();
        sampleInfoDaoConfig.initIdentityScope(type);

        expressInfoDaoConfig = daoConfigMap.get(ExpressInfoDao.class).clone();
        expressInfoDaoConfig.initIdentityScope(type);

        loginPhoneEntityDaoConfig = daoConfigMap.get(LoginPhoneEntityDao.class).clone();
        loginPhoneEntityDaoConfig.initIdentityScope(type);

        systemPropertyEntityDaoConfig = daoConfigMap.get(SystemPropertyEntityDao.class).clone();
        systemPropertyEntityDaoConfig.initIdentityScope(type);

        crashExceptionEntityDaoConfig = daoConfigMap.get(CrashExceptionEntityDao.class).clone();
        crashExceptionEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs have their identity scope set, and each receives
        // this session.
        inquireEssentialInfoDao = new InquireEssentialInfoDao(inquireEssentialInfoDaoConfig, this);
        skuInfoListDao = new SkuInfoListDao(skuInfoListDaoConfig, this);
        stepPriceListDao = new StepPriceListDao(stepPriceListDaoConfig, this);
        sampleInfoDao = new SampleInfoDao(sampleInfoDaoConfig, this);
        expressInfoDao = new ExpressInfoDao(expressInfoDaoConfig, this);
        loginPhoneEntityDao = new LoginPhoneEntityDao(loginPhoneEntityDaoConfig, this);
        systemPropertyEntityDao = new SystemPropertyEntityDao(systemPropertyEntityDaoConfig, this);
        crashExceptionEntityDao = new CrashExceptionEntityDao(crashExceptionEntityDaoConfig, this);

        // Registering by entity class lets the base session's entity-based operations find the
        // matching DAO.
        registerDao(InquireEssentialInfo.class, inquireEssentialInfoDao);
        registerDao(SkuInfoList.class, skuInfoListDao);
        registerDao(StepPriceList.class, stepPriceListDao);
        registerDao(SampleInfo.class, sampleInfoDao);
        registerDao(ExpressInfo.class, expressInfoDao);
        registerDao(LoginPhoneEntity.class, loginPhoneEntityDao);
        registerDao(SystemPropertyEntity.class, systemPropertyEntityDao);
        registerDao(CrashExceptionEntity.class, crashExceptionEntityDao);
    }
    
    /**
     * After clearing, later loads read from the database instead of returning cached instances.
     */
    public void clear() {
        inquireEssentialInfoDaoConfig.getIdentityScope().clear();
        skuInfoListDaoConfig.getIdentityScope().clear();
        stepPriceListDaoConfig.getIdentityScope().clear();
        sampleInfoDaoConfig.getIdentityScope().clear();
        expressInfoDaoConfig.getIdentityScope().clear();
        loginPhoneEntityDaoConfig.getIdentityScope().clear();
        systemPropertyEntityDaoConfig.getIdentityScope().clear();
        crashExceptionEntityDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO built in the constructor; repeated calls give the same instance.
     */
    public InquireEssentialInfoDao getInquireEssentialInfoDao() {
        return inquireEssentialInfoDao;
    }

    public SkuInfoListDao getSkuInfoListDao() {
        return skuInfoListDao;
    }

    public StepPriceListDao getStepPriceListDao() {
        return stepPriceListDao;
    }

    public SampleInfoDao getSampleInfoDao() {
        return sampleInfoDao;
    }

    public ExpressInfoDao getExpressInfoDao() {
        return expressInfoDao;
    }

    public LoginPhoneEntityDao getLoginPhoneEntityDao() {
        return loginPhoneEntityDao;
    }

    public SystemPropertyEntityDao getSystemPropertyEntityDao() {
        return systemPropertyEntityDao;
    }

    public CrashExceptionEntityDao getCrashExceptionEntityDao() {
        return crashExceptionEntityDao;
    }

}
