/*
 * Stores and reads local greenDAO data in one SQLite database reached through a shared instance:
 * inquiry items with their SKUs, samples and step prices, plus express options, crash records,
 * login phones and system properties. Each read or write method first calls openReadableDatabase
 * or openWritableDatabase, which builds a fresh DaoMaster, DaoSession and AsyncSession, then runs
 * its query or write, and most end with daoSession.clear() so cached entities do not carry into
 * the next call. Failures are caught and printed. Save and update methods still return their
 * argument, while loads return null, false or whatever list was gathered so far.
 * loadInquireInfoList, saveInquireInfo and saveInquireInfoList translate between the InquireInfo
 * view bean and the three tables it spans, linked by goods number.
 */
package com.torridex.ddop_buyer.dbmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torridex.ddop_buyer.domain.InquireInfo;
import com.torridex.ddop_buyer.domain.SkuInfoBean;
import com.torridex.ddop_buyer.domain.SkuListBean;
import com.torridex.ddop_buyer.domain.WannaBuyBean;
import com.torridex.ddop_buyer.utils.LogUtil;

import dao.CrashExceptionEntityDao;
import dao.DaoMaster;
import dao.DaoSession;
import dao.InquireEssentialInfoDao;
import dao.LoginPhoneEntityDao;
import dao.SampleInfoDao;
import dao.SkuInfoListDao;
import dao.StepPriceListDao;
import dao.SystemPropertyEntityDao;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;
import de.greenrobot.dao.query.QueryBuilder;

import domain.CrashExceptionEntity;
import domain.ExpressInfo;
import domain.InquireEssentialInfo;
import domain.LoginPhoneEntity;
import domain.SampleInfo;
import domain.SkuInfoList;
import domain.StepPriceList;
import domain.SystemPropertyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseManager implements IDatabaseManager, AsyncOperationListener {
    private static final String TAG = DatabaseManager.class.getCanonicalName();
    /**
     * Shared instance handed out by getInstance; clearAll resets it to null so the next
     * getInstance call builds a new manager.
     */
    private static DatabaseManager instance = null;
    private Context context = null;
    private DaoMaster daoMaster = null;
    private DaoSession daoSession = null;
    private AsyncSession asyncSession = null;
    /**
     * Collects each operation the async session reports as finished through
     * onAsyncOperationCompleted; a copy-on-write list, so appends from the async worker thread
     * need no locking.
     */
    private List<AsyncOperation> asyncOperations = null;
    private SQLiteDatabase database = null;
    /**
     * Created once per manager; database, daoMaster, daoSession and asyncSession are all replaced
     * from it on every open call.
     */
    private ReleaseOpenHelper openHelper = null;

    /**
     * The constructor opens nothing; the named database file is opened by the helper on the first
     * operation.
     */
    public DatabaseManager(Context context) {
        this.context = context;
        this.openHelper = new ReleaseOpenHelper(this.context, "zjsj-database", null);
        this.asyncOperations = new CopyOnWriteArrayList<AsyncOperation>();
    }
    /**
     * Lazily creates the shared manager; later calls return it and ignore their context argument,
     * so the first caller's context is the one kept.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null)
            instance = new DatabaseManager(context);

        return instance;
    }

    /**
     * Listener set on each new AsyncSession; receives operations such as the deleteAll calls
     * queued by clearAllTables once they finish.
     */
    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        asyncOperations.add(operation);
    }

    /**
     * Blocks the caller for at most 1000 ms while the current async session works through its
     * queue.
     */
    private void waitForAsyncOperations() {
        asyncSession.waitForCompletion(1000);
        asyncSession.isCompleted();
    }

    /**
     * Builds a new DaoMaster, DaoSession and AsyncSession over the helper's database on every
     * call, replacing the previous ones, so DAOs fetched before a later open stay tied to the
     * older session. Throws SQLiteException when the database cannot be opened; callers catch it.
     */
    public void openReadableDatabase() throws SQLiteException {
        database = openHelper.getReadableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        asyncSession = daoSession.startAsyncSession();
        asyncSession.setListener(this);
    }

    /**
     * Same as openReadableDatabase but asks the helper for a writable connection; every save,
     * update and table-clearing path calls this first.
     */
    public void openWritableDatabase() throws SQLiteException {
        database = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        asyncSession = daoSession.startAsyncSession();
        asyncSession.setListener(this);
    }

    /**
     * Releases cached entities, closes the connection and helper, and drops the shared instance.
     * Afterwards openHelper is null, so later calls on this object end in their catch blocks; get
     * a fresh manager from getInstance instead.
     */
    @Override
    public void clearAll() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }

        if (database != null && database.isOpen())
            database.close();

        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }

        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Drops every table DaoMaster knows, with the true flag tolerating missing ones, and recreates
     * them through the helper's onCreate, leaving an empty schema. The deleteAll calls that follow
     * are only queued on the async session, run on its worker thread and are reported to
     * onAsyncOperationCompleted; this method does not wait for them.
     */
    @Override
    public synchronized void clearAllTables() {
        try {
            openWritableDatabase();
            DaoMaster.dropAllTables(database, true);
            openHelper.onCreate(database);
            asyncSession.deleteAll(InquireEssentialInfo.class);
            asyncSession.deleteAll(SampleInfo.class);
            asyncSession.deleteAll(SkuInfoList.class);
            asyncSession.deleteAll(StepPriceList.class);
            asyncSession.deleteAll(ExpressInfo.class);
            asyncSession.deleteAll(LoginPhoneEntity.class);
            asyncSession.deleteAll(SystemPropertyEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain insert: a row whose key already exists makes insert throw, which is caught and
     * printed, and the entity is still returned. Use updateInquireEssentialInfo to overwrite a
     * row.
     */
    @Override
    public InquireEssentialInfo saveInquireEssentialInfo(InquireEssentialInfo entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                InquireEssentialInfoDao dao =
                        daoSession.getInquireEssentialInfoDao();

                dao.insert(entity);
                LogUtil.debug(TAG, "Inserted essentialInfo: " + entity.getGoodsNo() + " to the schema.");
                // Empties the session's identity scope so the next load reads rows from the
                // database instead of handing back this cached object.
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Inserts one sample row the same way as saveInquireEssentialInfo, with the same
     * catch-and-return behaviour on a duplicate key or open failure.
     */
    @Override
    public SampleInfo saveSampleInfo(SampleInfo entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                SampleInfoDao dao =
                        daoSession.getSampleInfoDao();
                dao.insert(entity);
                LogUtil.debug(TAG, "Inserted SampleInfoDao: " + entity.getGoodsNo() + " to the schema.");
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Inserts one SKU row; unlike saveInquireInfo, the caller's quantities and all other fields
     * are stored as given.
     */
    @Override
    public SkuInfoList saveSkuInfoList(SkuInfoList entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                SkuInfoListDao dao = daoSession.getSkuInfoListDao();
                dao.insert(entity);
                LogUtil.debug(TAG, "Inserted SkuInfoList: " + entity.getGoodsNo() + " to the schema.");
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Inserts one step price row for the goods number it carries; loadStepPriceList reads all such
     * rows back.
     */
    @Override
    public StepPriceList saveStepPriceList(StepPriceList entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                StepPriceListDao dao = daoSession.getStepPriceListDao();
                dao.insert(entity);
                LogUtil.debug(TAG, "Inserted StepPriceList: " + entity.getGoodsNo() + " to the schema.");
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Inserts one express option with the same error handling as the other single inserts.
     */
    @Override
    public ExpressInfo saveExpressInfo(ExpressInfo entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                daoSession.getExpressInfoDao().insert(entity);
                LogUtil.debug(TAG, "Inserted ExpressInfo: " + entity.getExpressName() + " to the schema.");
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Writes the whole list with insertOrReplaceInTx in one transaction, so rows with existing
     * keys are overwritten rather than failing, and an exception rolls the batch back. An empty
     * list writes nothing; a null list skips the database.
     */
    @Override
    public List<ExpressInfo> saveExpressInfoList(List<ExpressInfo> entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                daoSession.getExpressInfoDao().insertOrReplaceInTx(entity);
                LogUtil.debug(TAG, "Inserted ExpressInfo: " + entity.size() + " to the schema.");
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }
    @Override
    public void deleteSkuInfoList(SkuInfoList entity) {

    }

    @Override
    public void deleteSampleInfo(SampleInfo entity) {

    }

    @Override
    public void deleteInquireEssentialInfo(InquireEssentialInfo entity) {

    }

    @Override
    public void deleteStepPriceList(StepPriceList entity) {

    }

    /**
     * Checks whether a crash record with this primary key is stored. load returns null when none
     * exists, giving false, and any exception also yields false, so true means the row was found.
     */
    @Override
    public boolean exists( String key) {
        boolean flag = true;
        try {
            openReadableDatabase();
            CrashExceptionEntityDao dao = daoSession.getCrashExceptionEntityDao();
            flag = dao.load(key) != null;
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Returns the single essential row for goodsNo, or null when none matches. unique() throws
     * when several rows share the goods number; that is caught and null is returned as well.
     */
    @Override
    public synchronized InquireEssentialInfo loadInquireEssentialInfo(String goodsNo) {
        InquireEssentialInfo entity = null;
        try {
            openReadableDatabase();
            InquireEssentialInfoDao dao = daoSession.getInquireEssentialInfoDao();
            QueryBuilder<InquireEssentialInfo> queryBuilder = dao.queryBuilder();
            queryBuilder.where(InquireEssentialInfoDao.Properties.GoodsNo.eq(goodsNo));
            entity = queryBuilder.unique();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Returns every step price row for the goods number, an empty list when there are none, or
     * null if opening or querying fails.
     */
    @Override
    public synchronized List<StepPriceList> loadStepPriceList( String goodsNo) {
        List<StepPriceList> list = null;
        try {
            openReadableDatabase();
            StepPriceListDao dao = daoSession.getStepPriceListDao();
            QueryBuilder<StepPriceList> queryBuilder = dao.queryBuilder();
            queryBuilder.where(StepPriceListDao.Properties.GoodsNo.eq(goodsNo));
            list = queryBuilder.list();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Single sample row per goods number, with the same null result for no match, several matches
     * or a failure as loadInquireEssentialInfo.
     */
    @Override
    public synchronized SampleInfo loadSampleInfo(String goodsNo) {
        SampleInfo entity = null;
        try {
            openReadableDatabase();
            SampleInfoDao dao = daoSession.getSampleInfoDao();
            QueryBuilder<SampleInfo> queryBuilder = dao.queryBuilder();
            queryBuilder.where(SampleInfoDao.Properties.GoodsNo.eq(goodsNo));
            entity = queryBuilder.unique();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * All SKU rows for the goods number in the order the query returns them; no ordering by the
     * stored sort value is applied here.
     */
    @Override
    public synchronized List<SkuInfoList> loadSkuInfoList(String goodsNo) {
        List<SkuInfoList> list = null;
        try {
            openReadableDatabase();
            SkuInfoListDao dao = daoSession.getSkuInfoListDao();
            QueryBuilder<SkuInfoList> queryBuilder = dao.queryBuilder();
            queryBuilder.where(SkuInfoListDao.Properties.GoodsNo.eq(goodsNo));
            list = queryBuilder.list();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds the view list for goodsNo. If its essential row has a goods style, every essential
     * row sharing that style becomes one entry, the requested item included; otherwise only that
     * item is returned; with no row the list is empty. Example: goods A and B both have style S,
     * so asking for A yields two entries, A and B, each with its own SKUs, sample and an empty
     * cart bean.
     */
    @Override
    public List<InquireInfo> loadInquireInfoList(String goodsNo) {
        List<InquireInfo> inquireInfoList = new ArrayList<>();
        try {
            openReadableDatabase();
            // These DAOs belong to the session opened just above; the loadInquireEssentialInfo
            // call below reopens the database and replaces daoSession, so the final clear() acts
            // on that newer session.
            InquireEssentialInfoDao InquireDao = daoSession.getInquireEssentialInfoDao();
            SkuInfoListDao SkuDao = daoSession.getSkuInfoListDao();
            SampleInfoDao SampleDao = daoSession.getSampleInfoDao();
            /*
             * 至于是什么时候没有的呢，如果不是第一次下单，如果上一次有同款商品，那么就说明有种类，跟据种类把所有符合条件的商品和样品给查出来
             * 在进行初始化列表的商品和样品，如果没有同款商品,则是单品，只要是获取那一品的数据即可
             */

            InquireEssentialInfo InquireTmp = this.loadInquireEssentialInfo(goodsNo);
            // TextUtils.isEmpty treats both null and an empty string as no style, which sends the
            // item down the single-item branch.
            if(InquireTmp != null && !TextUtils.isEmpty(InquireTmp.getGoodsStyle())){
                String styleId = InquireTmp.getGoodsStyle();
                QueryBuilder<InquireEssentialInfo>  styleQueryBuilder = InquireDao.queryBuilder();
                styleQueryBuilder.where(InquireEssentialInfoDao.Properties.GoodsStyle.eq(styleId));
                // Entries follow the order the query returns; no sort is applied, so the requested
                // item need not come first.
                List<InquireEssentialInfo> tmpInquireEssentialInfoList = styleQueryBuilder.build().list();
                //处理每一品商品
                for (InquireEssentialInfo InquireEssentialInfoObj:tmpInquireEssentialInfoList) {
                    List<SkuInfoList> skuInfoLists = SkuDao.queryBuilder().where(SkuInfoListDao.Properties.GoodsNo.eq(InquireEssentialInfoObj.getGoodsNo())).build().list();
                    // unique() throws if one goods number has several sample rows, which stops the
                    // loop; entries added before that are still returned after the catch.
                    SampleInfo sampleInfo = SampleDao.queryBuilder().where(SampleInfoDao.Properties.GoodsNo.eq(InquireEssentialInfoObj.getGoodsNo())).build().unique();
                    InquireInfo info =  toInquireInfo(InquireEssentialInfoObj);
                    info.setSkuListBean(toSkuListBeans(skuInfoLists));
                    attachSampleInfo(sampleInfo, info);
                    attachWannaBuyBean(InquireEssentialInfoObj, info);
                    inquireInfoList.add(info);
                }
            }else if(InquireTmp != null){
                // Single item: SKUs and sample are queried by the requested goodsNo, which matches
                // this row's goods number.
                InquireInfo info=  toInquireInfo(InquireTmp);
                List<SkuInfoList> skuInfoLists = SkuDao.queryBuilder().where(SkuInfoListDao.Properties.GoodsNo.eq(goodsNo)).build().list();
                SampleInfo sampleInfo = SampleDao.queryBuilder().where(SampleInfoDao.Properties.GoodsNo.eq(goodsNo)).build().unique();
                info.setSkuListBean(toSkuListBeans(skuInfoLists));
                attachSampleInfo(sampleInfo, info);
                attachWannaBuyBean(InquireTmp, info);
                inquireInfoList.add(info);
            }
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inquireInfoList;
    }

    /**
     * Returns crash records whose UploadFlag is false, an empty list when every record is flagged,
     * or null if the query fails.
     */
    @Override
    public List<CrashExceptionEntity> loadCrashExceptions() {
        List<CrashExceptionEntity> list = null;
        try {
            openReadableDatabase();
            CrashExceptionEntityDao dao = daoSession.getCrashExceptionEntityDao();
            QueryBuilder<CrashExceptionEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.where(CrashExceptionEntityDao.Properties.UploadFlag.eq(new Boolean(false)));
            list = queryBuilder.list();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Converts stored SKU rows to view beans. The numeric skuId becomes the string id that
     * saveInquireInfo parses back with Long.valueOf, e.g. 42 becomes "42" and back, and both
     * quantities start at 0 instead of the stored values.
     */
    @NonNull
    private List<SkuListBean> toSkuListBeans(List<SkuInfoList> skuInfoLists) {
        List<SkuListBean> skuListBeens = new ArrayList<>();
        for (SkuInfoList tmpSkuInfoList :skuInfoLists) {
            SkuListBean tmpSkuListBean = new SkuListBean();
            tmpSkuListBean.setId(String.valueOf(tmpSkuInfoList.getSkuId()));
            tmpSkuListBean.setSort(tmpSkuInfoList.getSort());
            tmpSkuListBean.setFutureQuantity(0);
            tmpSkuListBean.setGoodsNo(tmpSkuInfoList.getGoodsNo());
            tmpSkuListBean.setMerchantNo(tmpSkuInfoList.getMerchantNo());
            tmpSkuListBean.setPreFlag(tmpSkuInfoList.getPreFlag());
            tmpSkuListBean.setPrice(tmpSkuInfoList.getPrice());
            tmpSkuListBean.setQuantity(0);
            tmpSkuListBean.setShowStockFlag(tmpSkuInfoList.getShowStockFlag());
            tmpSkuListBean.setSkuName(tmpSkuInfoList.getSkuName());
            tmpSkuListBean.setSkuNo(tmpSkuInfoList.getSkuNo());
            tmpSkuListBean.setSkuStock(tmpSkuInfoList.getSkuStock());

            skuListBeens.add(tmpSkuListBean);
        }
        return skuListBeens;
    }



    /**
     * Attaches a fresh cart bean with cart type "0", zero total quantity and an empty SKU list,
     * carrying over merchant, goods number and price, so every loaded item starts with nothing
     * chosen.
     */
    private  void attachWannaBuyBean( InquireEssentialInfo InquireStartData,InquireInfo inquireInfo) {
        WannaBuyBean wannaBuyBean = new WannaBuyBean();
        wannaBuyBean.setMerchantNo(InquireStartData.getMerchantNo());
        wannaBuyBean.setGoodsNo(InquireStartData.getGoodsNo());
        wannaBuyBean.setCartType("0");
        wannaBuyBean.setPrice(InquireStartData.getPrice());
        wannaBuyBean.setTotalQuantity(0);
        wannaBuyBean.setSkuList(new ArrayList<>());
        inquireInfo.setWannaBuyBean(wannaBuyBean);
        LogUtil.debug(TAG, InquireStartData.getGoodsNo());
    }

    /**
     * Leaves the bean's sample unset when no sample row exists. Price and stock are turned into
     * strings; saveInquireInfo parses the price back with Double.valueOf, e.g. 12.5 becomes "12.5"
     * and back.
     */
    private void attachSampleInfo( SampleInfo sampelInfo,InquireInfo inquireInfo) {
        if (sampelInfo != null) {
            SkuInfoBean sampleInfo = new SkuInfoBean();
            sampleInfo.setGoodsNo(sampelInfo.getGoodsNo());
            sampleInfo.setSkuNo(sampelInfo.getSkuNo());
            sampleInfo.setPrice(String.valueOf(sampelInfo.getPrice()));
            sampleInfo.setSkuStock(String.valueOf(sampelInfo.getSkuStock()));
            inquireInfo.setSampleInfo(sampleInfo);
        }
    }

    /**
     * Copies the nine display fields of an essential row into a new view bean; SKUs, sample and
     * cart bean are attached separately by the callers.
     */
    @NonNull
    private InquireInfo toInquireInfo(InquireEssentialInfo InquireStartData) {
        InquireInfo inquireInfo = new InquireInfo();
        inquireInfo.setColor(InquireStartData.getColor());
        inquireInfo.setLimit(InquireStartData.getLimit());
        inquireInfo.setCommodityNo(InquireStartData.getCommodityNo());
        inquireInfo.setGoodsNo(InquireStartData.getGoodsNo());
        inquireInfo.setMerchantNo(InquireStartData.getMerchantNo());
        inquireInfo.setMerchantName(InquireStartData.getMerchantName());
        inquireInfo.setImgUrl(InquireStartData.getImgUrl());
        inquireInfo.setPrice(InquireStartData.getPrice());
        inquireInfo.setGoodsStyle(InquireStartData.getGoodsStyle());
        return inquireInfo;
    }

    /**
     * Returns every stored express option without filter or order, or null if the query fails.
     */
    @Override
    public List<ExpressInfo> loadExpressInfoList() {
        List<ExpressInfo> list = null;
        try {
            openReadableDatabase();
            list = daoSession.getExpressInfoDao().queryBuilder().list();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * insertOrReplace picks the DAO from the entity's class and writes by primary key, inserting a
     * new row or overwriting the existing one; this is the way to change a row added by
     * saveInquireEssentialInfo.
     */
    @Override
    public synchronized InquireEssentialInfo updateInquireEssentialInfo(InquireEssentialInfo entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                daoSession.insertOrReplace(entity);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Same insert-or-overwrite by key for one crash record; exists can then find it by that key.
     */
    @Override
    public synchronized CrashExceptionEntity saveCrashException(CrashExceptionEntity entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                daoSession.insertOrReplace(entity);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Batch form writing all crash records in one transaction, so an exception leaves none of them
     * written.
     */
    @Override
    public List<CrashExceptionEntity> saveCrashExceptionList(List<CrashExceptionEntity> entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                CrashExceptionEntityDao dao = daoSession.getCrashExceptionEntityDao();
                dao.insertOrReplaceInTx(entity);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }



    /**
     * Insert-or-overwrite by primary key for a step price row; the same pattern repeats for
     * samples, SKUs and express options below.
     */
    @Override
    public synchronized StepPriceList updateStepPriceList(StepPriceList entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                daoSession.insertOrReplace(entity);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    @Override
    public synchronized SampleInfo updateSampleInfo(SampleInfo entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                daoSession.insertOrReplace(entity);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * SKU rows written this way keep the caller's quantities, unlike saveInquireInfo, which stores
     * them as 0.
     */
    @Override
    public synchronized SkuInfoList updateSkuInfoList(SkuInfoList entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                daoSession.insertOrReplace(entity);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    @Override
    public synchronized ExpressInfo updateExpressInfo(ExpressInfo entity) {
        if (entity != null) {
            try {
                openWritableDatabase();
                daoSession.insertOrReplace(entity);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * Splits the view bean across three tables: one essential row, one SKU row per bean and an
     * optional sample row, all tied to the item's goods number. Each write is its own statement or
     * transaction, so an exception part way through, such as a non-numeric SKU id, leaves the
     * essential row already saved and skips the rest.
     */
    @Override
    public synchronized InquireInfo saveInquireInfo(InquireInfo info) {
        if (info != null)
            try {

                openWritableDatabase();
                InquireEssentialInfoDao essentialInfoDao = daoSession.getInquireEssentialInfoDao();
                InquireEssentialInfo tmpData = new InquireEssentialInfo();
                tmpData.setColor(info.getColor());
                tmpData.setCommodityNo(info.getCommodityNo());
                tmpData.setGoodsNo(info.getGoodsNo());
                tmpData.setImgUrl(info.getImgUrl());
                tmpData.setLimit(info.getLimit());
                tmpData.setMerchantName(info.getMerchantName());
                tmpData.setMerchantNo(info.getMerchantNo());
                tmpData.setPrice(info.getPrice());
                tmpData.setGoodsStyle(info.getGoodsStyle());
                essentialInfoDao.insertOrReplace(tmpData);
                SkuInfoListDao skuInfoListDao = daoSession.getSkuInfoListDao();
                // A null SKU list throws here after the essential row is written; an empty list
                // writes no SKU rows.
                List<SkuListBean> skuListBeen = info.getSkuListBean();
                List<SkuInfoList> goodsSkuList = new ArrayList<>();
                for (SkuListBean skuBean : skuListBeen) {
                    SkuInfoList skuInfoList = new SkuInfoList();
                    // Long.valueOf needs a decimal id string such as "42"; anything else throws
                    // NumberFormatException, which ends the save.
                    skuInfoList.setSkuId(Long.valueOf(skuBean.getId()));
                    skuInfoList.setPreFlag(skuBean.getPreFlag());
                    skuInfoList.setShowStockFlag(skuBean.getShowStockFlag());
                    skuInfoList.setSkuName(skuBean.getSkuName());
                    skuInfoList.setSkuNo(skuBean.getSkuNo());
                    skuInfoList.setSkuStock(skuBean.getSkuStock());
                    skuInfoList.setSort(skuBean.getSort());
                    skuInfoList.setGoodsNo(info.getGoodsNo());
                    skuInfoList.setMerchantNo(skuBean.getMerchantNo());
                    skuInfoList.setPrice(skuBean.getPrice());
                    // Quantities are always stored as 0, whatever the bean held.
                    skuInfoList.setQuantity(0);
                    skuInfoList.setFutureQuantity(0);
                    goodsSkuList.add(skuInfoList);
                }
                skuInfoListDao.insertOrReplaceInTx(goodsSkuList);

                SampleInfoDao sampleDao = daoSession.getSampleInfoDao();
                SkuInfoBean sampleSiInfo = info.getSampleInfo();
                if(sampleSiInfo != null){
                    SampleInfo sample = new SampleInfo();
                    // The sample's price string is parsed, e.g. "12.5" to 12.5, and its stock is
                    // always stored as 1 rather than copied from the bean.
                    sample.setPrice(Double.valueOf(sampleSiInfo.getPrice()));
                    sample.setSkuStock(1);
                    sample.setSkuNo(sampleSiInfo.getSkuNo());
                    sample.setGoodsNo(info.getGoodsNo());
                    sampleDao.insertOrReplace(sample);
                }
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return info;
    }

    /**
     * Saves many items. Essential rows and samples are gathered in two lists and written in one
     * transaction each after the loop, but SKU rows are written per item inside it. Example: with
     * three items where the second has a bad SKU id, the first item's SKUs are stored while no
     * essential or sample rows are written at all.
     */
    @Override
    public List<InquireInfo> saveInquireInfoList( List<InquireInfo> list) {
        if (list != null)
            try {
                openWritableDatabase();
                List<InquireEssentialInfo> tmpInquireEssentialInfo = new ArrayList<>();
                List<SampleInfo> tmpSampleInfo = new ArrayList<>();
                //拿两个变量来存储，最后再一次执行保存
                for (InquireInfo info : list) {
                    InquireEssentialInfo tmpData = new InquireEssentialInfo();
                    tmpData.setColor(info.getColor());
                    tmpData.setCommodityNo(info.getCommodityNo());
                    tmpData.setGoodsNo(info.getGoodsNo());
                    tmpData.setImgUrl(info.getImgUrl());
                    tmpData.setLimit(info.getLimit());
                    tmpData.setMerchantName(info.getMerchantName());
                    tmpData.setMerchantNo(info.getMerchantNo());
                    tmpData.setPrice(info.getPrice());
                    tmpData.setGoodsStyle(info.getGoodsStyle());
                    tmpInquireEssentialInfo.add(tmpData);
                    List<SkuListBean> skuListBeen = info.getSkuListBean();
                    List<SkuInfoList> goodsSkuList = new ArrayList<>();
                    for (SkuListBean skuBean : skuListBeen) {
                        SkuInfoList skuInfoList = new SkuInfoList();
                        skuInfoList.setSkuId(Long.valueOf(skuBean.getId()));
                        skuInfoList.setPreFlag(skuBean.getPreFlag());
                        skuInfoList.setShowStockFlag(skuBean.getShowStockFlag());
                        skuInfoList.setSkuName(skuBean.getSkuName());
                        skuInfoList.setSkuNo(skuBean.getSkuNo());
                        skuInfoList.setSkuStock(skuBean.getSkuStock());
                        skuInfoList.setSort(skuBean.getSort());
                        skuInfoList.setGoodsNo(info.getGoodsNo());
                        skuInfoList.setMerchantNo(skuBean.getMerchantNo());
                        skuInfoList.setPrice(skuBean.getPrice());
                        skuInfoList.setQuantity(0);
                        skuInfoList.setFutureQuantity(0);
                        goodsSkuList.add(skuInfoList);
                    }
                    SkuInfoListDao skuInfoListDao = daoSession.getSkuInfoListDao();
                    // Each item's SKUs go in their own transaction, committed before later items
                    // are processed.
                    skuInfoListDao.insertOrReplaceInTx(goodsSkuList);
                    SkuInfoList[] skuInfos = new SkuInfoList[0];
                    skuInfoListDao.insertOrReplaceInTx(skuInfos);

                    SkuInfoBean sampleSiInfo = info.getSampleInfo();
                    if(sampleSiInfo != null){
                        SampleInfo sample = new SampleInfo();
                        sample.setPrice(Double.valueOf(sampleSiInfo.getPrice()));
                        sample.setSkuStock(1);
                        sample.setSkuNo(sampleSiInfo.getSkuNo());
                        sample.setGoodsNo(info.getGoodsNo());
                        tmpSampleInfo.add(sample);
                    }
                }
                // Reached only if every item converted without error; essential rows and then
                // samples are each written in a single transaction.
                InquireEssentialInfoDao inquireEssentialInfoDao = daoSession.getInquireEssentialInfoDao();
                inquireEssentialInfoDao.insertOrReplaceInTx(tmpInquireEssentialInfo);
                SampleInfoDao sampleInfoDao = daoSession.getSampleInfoDao();
                sampleInfoDao.insertOrReplaceInTx(tmpSampleInfo);
                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return list;
    }
    /**
     * Insert-or-overwrite of one login phone entry by its primary key.
     */
    @Override
    public synchronized LoginPhoneEntity saveLoginPhone(LoginPhoneEntity entity) {
        if (entity != null)
            try {
                openWritableDatabase();
                LoginPhoneEntityDao loginPhoneEntityDao = daoSession.getLoginPhoneEntityDao();
                loginPhoneEntityDao.insertOrReplace(entity);

                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return entity;
    }

    @Override
    public  List<LoginPhoneEntity> loadLoginPhoneList() {
        List<LoginPhoneEntity> list = null;
        try {
            openReadableDatabase();
            LoginPhoneEntityDao dao = daoSession.getLoginPhoneEntityDao();
            QueryBuilder<LoginPhoneEntity> queryBuilder = dao.queryBuilder();
            // Highest Id first.
            queryBuilder = queryBuilder.orderDesc(LoginPhoneEntityDao.Properties.Id);
            list = queryBuilder.list();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Insert-or-overwrite of one property entity by its primary key; loadSystemProperty looks it
     * up by name instead.
     */
    @Override
    public synchronized SystemPropertyEntity saveSystemProperty(SystemPropertyEntity entity) {
        if (entity != null)
            try {
                openWritableDatabase();
                SystemPropertyEntityDao systemPropertyEntityDao = daoSession.getSystemPropertyEntityDao();
                systemPropertyEntityDao.insertOrReplace(entity);

                daoSession.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        return entity;
    }

    /**
     * Finds the property by name; returns null when none matches, when several rows share the name
     * (unique() throws and is caught), or when the query fails.
     */
    @Override
    public  SystemPropertyEntity loadSystemProperty(String propName) {
        SystemPropertyEntity tmp = null;
        try {
            openReadableDatabase();
            SystemPropertyEntityDao dao = daoSession.getSystemPropertyEntityDao();
            QueryBuilder<SystemPropertyEntity> queryBuilder = dao.queryBuilder();
            queryBuilder = queryBuilder.where(SystemPropertyEntityDao.Properties.PropName.eq(propName));
            tmp = queryBuilder.unique();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }
}
