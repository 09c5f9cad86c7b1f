/*
 * Reads province, city and county records from the address content provider and turns them into id
 * lists, names and value objects. Every query filters rows on level (1 province, 2 city, 3 county
 * as the queries use them), sid as the row's own id and pid as its parent's id. The list methods
 * return rows in ascending _id order, and the getFirst methods take the first element of those
 * lists. Some queries also compare against ids stored in LocationPrefs. Errors are caught, so each
 * method returns its default or partial result instead of throwing.
 */
package com.mivilor.main.core.util;

import android.content.Context;
import android.database.Cursor;

import com.mivilor.main.core.data.prefs.LocationPrefs;
import com.mivilor.main.core.db.ProviderContract;
import com.mivilor.main.core.log.Lg;
import com.mivilor.main.core.vo.address.MyyhdCityVo;
import com.mivilor.main.core.vo.address.MyyhdCountyVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a Context only to reach the content resolver; each method opens and closes its own cursor.
 */
public class AddressQueryHelper {

	private Context context;

	public AddressQueryHelper(Context context) {

		super();
		this.context = context;
	}

	/**
	 * Returns the cities whose parent is the given province, or an empty list when none match or
	 * the query fails.
	 */
	public List<MyyhdCityVo> getCitiesByProvinceId(final Long provinceId) {
		List<MyyhdCityVo> cityList = new ArrayList<MyyhdCityVo>();
		Cursor c = null;

		try {

			String sql = "level = ? and pid = ?";
			String[] sqlArgs = {String.valueOf(2),
					String.valueOf(provinceId)};
			c = context.getContentResolver().query(
					ProviderContract.AddressData.CONTENT_URI, null, sql, sqlArgs,
					"_id DESC");
			// The query sorts by _id descending, and walking from the last row back to the first
			// reverses that. For rows with _id 9, 5 and 2, the cursor order is 9, 5, 2, and the
			// list comes out as 2, 5, 9.
			if (null != c && c.moveToLast()) {

				Lg.e("数据库getCityByProvinceId", c.getCount());

				cityList.clear();
				do {
					MyyhdCityVo cityVo = new MyyhdCityVo();

					String cityId = c.getString(c
							.getColumnIndex("sid"));
					String cityName = c.getString(c
							.getColumnIndex("name"));

					// If a sid does not parse as a number, the exception is caught and the list
					// keeps only the cities already added.
					cityVo.setId(Long.valueOf(cityId));
					cityVo.setCityName(cityName);
					cityList.add(cityVo);

				} while (c.moveToPrevious());
			} else {
				Lg.e("接口getCityByProvinceId");
				c.close();
			}

		} catch (Exception e) {

		} finally {
			if (null != c) {
				c.close();
			}
		}

		return cityList;
	}

	/**
	 * Tells whether the record with the given id and level has the same parent as the province
	 * (level 2) or city (level 3) saved in LocationPrefs.
	 */
	public boolean isParentMatch(Long cid,int level){

		Cursor c = null;

		// The two starting values differ and are negative, so the result is false unless both a
		// row and a saved id were found and are positive.
		Long pid = -3L;
		Long originalPid = -2L;

		try {

			String sql = "level = ? and sid = ?";
			String[] sqlArgs = {String.valueOf(level),
					String.valueOf(cid)};
			c = context.getContentResolver().query(
					ProviderContract.AddressData.CONTENT_URI, null, sql, sqlArgs,
					"_id DESC");

			if (null != c && c.moveToLast()) {
				// With several matching rows the loop ends on the first cursor row, so pid comes
				// from the row with the largest _id.
				do {
					pid = (c.getLong(c.getColumnIndex("pid")));
				} while (c.moveToPrevious());
			}else{
				c.close();
			}

			// Any other level leaves originalPid at -2, so the method returns false.
			switch(level){

				case 2:
					originalPid = LocationPrefs.getProvinceId();
					break;
				case 3:
					originalPid = LocationPrefs.getCityId(context);
					break;
			}

		}catch(Exception e){

		}finally {
			if (null != c) {
				c.close();
			}
		}

		return (pid > 0) && (originalPid > 0) && pid.equals(originalPid);
	}

	/**
	 * Returns {sid, pid} for the first record with this exact name, at any level. When there is no
	 * match, both entries stay null.
	 */
	public String[] getCityIdAndParentByName(String cityName) {
		String[] ids = new String[2];
		Cursor c = null;
		try {
			c = context
					.getContentResolver()
					.query(ProviderContract.AddressData.CONTENT_URI,
							new String[] { "sid", "pid" },
							"name = ?", new String[] { cityName },
							"_id DESC");
			// With the _id descending sort, the first row is the match with the largest _id.
			if (c.moveToNext()) {
				ids[0] = c.getString(0);
				ids[1] = c.getString(1);
			}

		} catch (Exception e) {
			Lg.e("getIdByCityName error:" + e.toString());
		} finally {
			if (null != c) {
				c.close();
			}
		}

		return ids;
	}

	/**
	 * Returns the id of the province's first city (lowest _id), or -1 when provinceId is not
	 * positive or the province has no cities. provinceId must not be null, because the comparison
	 * unboxes it.
	 */
	public Long getFirstCityIdByProvinceId(final Long provinceId) {
		Long cityId = -1L;
		if (provinceId > 0) {
			List<MyyhdCityVo> cityVoList = this
					.getCitiesByProvinceId(provinceId);
			if (null != cityVoList && cityVoList.size() > 0) {
				cityId = cityVoList.get(0).getId();
			}
		}
		return cityId;
	}

	/**
	 * Looks up a county by name under the current city from LocationPrefs, at level 3, and returns
	 * its sid as text, or "0" when none is found.
	 */
	public String getCountyIdByName(String name) {
		String id = "0";
		Cursor c = null;
		try {
			c = context.getContentResolver().query(ProviderContract.AddressData.CONTENT_URI,
					new String[] { "sid" },
					"name = ? and pid = ? and level = ?",
					new String[] { name,
					String.valueOf(LocationPrefs.getCurrentCityId()), String.valueOf(3)},
					"_id DESC");
			if (c.moveToNext()) {
				id = c.getString(0);
			}

		} catch (Exception e) {
			Lg.e("getCountyIdByName error:" + e.toString());
		} finally {
			if (null != c) {
				c.close();
			}
		}

		return id;
	}

	/**
	 * Returns the name of the province with this sid, or an empty name when nothing matches or the
	 * query fails.
	 */
	public String getProvinceNameById(String provinceId) {
		String provinceName = "";
		Cursor c = null;
		try {

			String sql = "sid = ? and level = ?";
			String[] sqlArgs =
                    {provinceId, String.valueOf(1)};
			c = context.getContentResolver().query(ProviderContract.AddressData.CONTENT_URI, new String[] { "name" }, sql,
					sqlArgs,"_id DESC");
			if (null!=c&&c.moveToNext()) {
				provinceName = c.getString(0);
			}

		} catch (Exception e) {

		} finally {
			if (null != c) {
				c.close();
			}
		}

		return provinceName;
	}

	/**
	 * Works like getCitiesByProvinceId but for level 3 children of a city: the list is in
	 * ascending _id order and also carries the postcode.
	 */
	public List<MyyhdCountyVo> getCountiesByCityId(Long cityId) {
		List<MyyhdCountyVo> countyVoList = new ArrayList<MyyhdCountyVo>();
		Cursor c = null;
		try {
			String sql = "level = ? and pid = ?";
			String[] sqlArgs = {String.valueOf(3), String.valueOf(cityId)};
			c = context.getContentResolver().query(ProviderContract.AddressData.CONTENT_URI, null,
					sql, sqlArgs, "_id DESC");
			if (null != c && c.moveToLast()) {
				Lg.e("数据库getCountyByCityId", c.getCount());

				countyVoList.clear();
				do {
					MyyhdCountyVo countyVo = new MyyhdCountyVo();
					String countyId = c.getString(c.getColumnIndex("sid"));
					String countyName = c.getString(c.getColumnIndex("name"));
					String countyPostCode = c.getString(c.getColumnIndex("postcode"));
					countyVo.setId(Long.valueOf(countyId));
					countyVo.setCountyName(countyName);
					countyVo.setPostCode(countyPostCode);
					countyVoList.add(countyVo);

				} while (c.moveToPrevious());
			} else {
				Lg.e("接口getCountyByCityId");
				c.close();
			}

		} catch (Exception e) {

		} finally {
			if (null != c) {
				c.close();
			}
		}

		return countyVoList;
	}

	/**
	 * Returns the first county id (lowest _id) of the city, or -1 when cityId is not positive or
	 * the city has no counties; a null cityId fails on unboxing.
	 */
	public Long getFirstCountyIdByCityId(Long cityId) {
		Long countyId = -1L;
		if (cityId > 0) {
			List<MyyhdCountyVo> countyVoList = this
					.getCountiesByCityId(cityId);
			if (null != countyVoList && countyVoList.size() > 0) {
				countyId = countyVoList.get(0).getId();
			}
		}
		return countyId;
	}
}
