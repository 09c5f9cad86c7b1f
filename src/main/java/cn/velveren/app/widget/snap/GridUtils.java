/*
 * Reorders a list page by page so that a grid filling cells column by column shows the items row
 * by row, padding each page with null.
 */
package cn.velveren.app.widget.snap;

import java.util.ArrayList;
import java.util.List;

/**
 * 二维网格
 */
public class GridUtils {

    public static <T> List<T> arrange(List<T> dataset, int row, int column) {
        if (row == 0 || column == 0) {
            throw new IllegalArgumentException("row or column must be not null");
        }
        List<T> newDataset = new ArrayList<>();
        int datasetCount = dataset.size();
        int groupItemCount = row * column;
        // Rounds the size up to whole pages, at least one: 7 items on 6-cell pages give 12, and an
        // empty list gives 6 nulls.
        int realCount = datasetCount < groupItemCount ? groupItemCount : datasetCount % groupItemCount == 0 ? datasetCount : (datasetCount / groupItemCount + 1) * groupItemCount;

        for (int index = 0; index < realCount; index++) {
            int group = index / groupItemCount; // 第 group 组
            int groupIndex = index % groupItemCount; // 组内 index
            int colInRow;
            // Output cell groupIndex takes source (groupIndex % row) × column + groupIndex / row;
            // with row 2 and column 3 a page reads 0, 3, 1, 4, 2, 5.
            if (groupIndex % row == 0) {
                colInRow = groupIndex / row;
            } else {
                colInRow = groupIndex / row + (groupIndex % row) * column;
            }
            int location = group * groupItemCount + (colInRow);
            if (location >= 0 && location < datasetCount) {
                T data = dataset.get(location);
                newDataset.add(data);
            } else {
                newDataset.add(null);
            }
        }
        return newDataset;
    }
}
