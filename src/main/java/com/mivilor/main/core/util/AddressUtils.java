/*
 * Reads regional address data from a content provider, in which each row has a level, its own sid
 * and a parent pid. The list queries return cities under a province or counties under a city, in
 * ascending _id order. The default-id helpers take the first entry of those lists.
 * isChildIDInParentArea compares a row's parent with the province or city held in Settings.
 * Failures give an empty list, -1 or false instead of an exception.
 */
package com.mivilor.main.core.util;

import android.content.Context;
import android.database.Cursor;

import com.mivilor.main.core.datastorage.bean.Settings;
import com.mivilor.main.core.db.Thestoredb;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.vo.address.MyyhdCityVo;
import com.mivilor.main.core.vo.address.MyyhdCountyVo;

import java.util.ArrayList;
import java.util.List;

public class AddressUtils {

  /**
   * Values of the level column: province, city, county.
   */
  public static final int LEVEL_PROVINCE = 1;
  public static final int LEVEL_CITY = 2;
  public static final int LEVEL_COUNTY = 3;

  private Context mContext;

  public AddressUtils(Context context) {
    mContext = context;
  }

  /**
   * 获取指定省份下的城市列表
   */
  public List<MyyhdCityVo> getCityByProvinceId(Long provinceId) {
    Cursor cursor = null;
    List<MyyhdCityVo> cityVos = new ArrayList<MyyhdCityVo>();
    try {
      // Rows are sorted by _id descending and then walked backwards from the last row, so the list
      // ends up in ascending _id order.
      cursor =
          mContext.getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null,
              "level = ? and pid = ?",
              new String[] { String.valueOf(LEVEL_CITY), String.valueOf(provinceId) }, "_id DESC");

      if (null != cursor && cursor.moveToLast()) {
        Lg.e("数据库getCityByProvinceId", cursor.getCount());
        String sid;
        String name;

        cityVos.clear();
        do {
          MyyhdCityVo cityVo = new MyyhdCityVo();
          sid = cursor.getString(cursor.getColumnIndex("sid"));
          name = cursor.getString(cursor.getColumnIndex("name"));

          // Long.valueOf throws on a non-numeric sid, and the catch then returns the cities
          // gathered so far.
          cityVo.setId(Long.valueOf(sid));
          cityVo.setCityName(name);

          cityVos.add(cityVo);
        } while (cursor.moveToPrevious());
      } else {
        Lg.e("接口getCityByProvinceId");
        cursor.close();
      }
      return cityVos;
    } catch (Exception e) {
      // Any error, including a query that returns no cursor, gives back the list as built up to
      // that point, possibly empty.
      return cityVos;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 取回相关省份的第一个城市的id，没有时返回-1
   */
  public Long getDefaultCityIdByProvince(Long mProvinceId) {
    // -1 stays when the province id is not positive or the province has no cities; otherwise the
    // city with the lowest _id is returned. The id must not be null, since the comparison unboxes
    // it.
    Long mCityId = -1L;
    if (mProvinceId > 0) {
      List<MyyhdCityVo> mCityVos = getCityByProvinceId(mProvinceId);
      if (mCityVos != null && mCityVos.size() > 0) {
        mCityId = mCityVos.get(0).getId();
      }
    }
    return mCityId;
  }

  /**
   * 获取指定城市下的区县列表
   */
  public List<MyyhdCountyVo> getCountyByCityId(Long cityId) {
    Cursor cursor = null;
    List<MyyhdCountyVo> countyVos = new ArrayList<MyyhdCountyVo>();
    try {
      cursor =
          mContext.getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null,
              "level = ? and pid = ?",
              new String[] { String.valueOf(LEVEL_COUNTY), String.valueOf(cityId) }, "_id DESC");

      if (null != cursor && cursor.moveToLast()) {
        Lg.e("数据库getCountyByCityId", cursor.getCount());
        String sid, name, postcode;

        countyVos.clear();
        do {
          MyyhdCountyVo provinceVo = new MyyhdCountyVo();
          sid = cursor.getString(cursor.getColumnIndex("sid"));
          name = cursor.getString(cursor.getColumnIndex("name"));
          // Unlike cities, county rows also carry a postcode column.
          postcode = cursor.getString(cursor.getColumnIndex("postcode"));

          provinceVo.setId(Long.valueOf(sid));
          provinceVo.setCountyName(name);
          provinceVo.setPostCode(postcode);

          countyVos.add(provinceVo);
        } while (cursor.moveToPrevious());
      } else {
        Lg.e("接口getCountyByCityId");
        cursor.close();
      }
      return countyVos;
    } catch (Exception e) {
      return countyVos;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * 取回相关城市的 第一个区县的id，没有时返回-1
   */
  public Long getDefaultCountyIdByCity(Long mcityId) {
    // Same rules as getDefaultCityIdByProvince: -1 for a non-positive id or no counties, else the
    // county with the lowest _id.
    Long mCountyId = -1L;
    if (mcityId > 0) {
      List<MyyhdCountyVo> mCountyVos = getCountyByCityId(mcityId);
      if (mCountyVos != null && mCountyVos.size() > 0) {
        mCountyId = mCountyVos.get(0).getId();
      }
    }
    return mCountyId;
  }

  /**
   * 判断 childID 的上级区域是否为当前设置中的省份或城市，如果是，就返回true
   *
   * @param childID
   * @param level   1为省级，2为城市，3为区县
   */
  public boolean isChildIDInParentArea(Long childID, int level){
    boolean result = false;
    Cursor cursor = null;
    // The two negative defaults fail the positivity check below, so a missing row or an unhandled
    // level gives false rather than a false match.
    Long pid = -3L;
    Long parentIDSp = -2L;
    try {
      cursor =
              mContext.getContentResolver().query(Thestoredb.AddressData.CONTENT_URI, null, "level = ? and sid = ?",
                      new String[]{String.valueOf(level), String.valueOf(childID)}, "_id DESC");
      if (null != cursor && cursor.moveToLast()) {
        // Walking backwards over the descending cursor, the last assignment wins, so pid ends as
        // that of the lowest _id row when several share the sid.
        do{
          pid = cursor.getLong(cursor.getColumnIndex("pid"));
        }while(cursor.moveToPrevious());
      }else{
        cursor.close();
      }
      //取回现在的全局参数 进行判断
      switch (level) {
        case 2:
          parentIDSp = Settings.getProvinceId();
          break;
        case 3:
          parentIDSp = Settings.getCityId(mContext);
          break;
        default:
          break;
      }
    }catch(Exception e){
    }finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    // Example: a county row with pid 5 and a Settings city id of 5 gives true, and pid 7 gives
    // false.
    if(0 < pid && 0 < parentIDSp){
      return pid.equals(parentIDSp);
    }else{
      return result;
    }
  }
}
