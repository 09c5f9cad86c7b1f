package cn.velveren.app.framework.content;

import cn.velveren.app.entity.BizException;
import cn.velveren.app.entity.HasCollection;
import cn.velveren.app.webservice.ServiceException;

import java.io.IOException;

/**
 * Loads one page of a list: query() gives the page's items (and, with HasPageInfo, the paging that
 * tells whether more pages follow). A MyDecoratedAdapter runs it.
 */
public abstract class CBCollectionResolver<T> {

	public abstract HasCollection<T> query() throws IOException, ServiceException, BizException;
}
