/*
 * Empty repository class that MineViewModelFactory passes into MineViewModel.
 */
package cn.velveren.app.mine.repository

class MineRepository {

}
