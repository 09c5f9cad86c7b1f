/*
 * Declares a memberless repository type that the after-sale view model receives.
 */
package cn.velveren.app.aftersale.repository

class AfterSaleRepository
