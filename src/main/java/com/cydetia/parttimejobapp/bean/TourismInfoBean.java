/*
 * Plain holder for one tourism offer: id, name, price, picture, departure place and deposit, all
 * Strings with getter and setter pairs and no checks between them.
 */
package com.cydetia.parttimejobapp.bean;

public class TourismInfoBean {

    /**
     * 主键id
     */
    private String uid;
    /**
     * 旅游项目名称
     */
    private String tourismname;

    /**
     * 旅游项目价格
     */
    private String price;

    /**
     * 旅游项目图片
     */
    private String tourismpic;
    /**
     * 出发地点
     */
    private String departure;

    /**
     * 定金
     */
    private String deposit;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTourismname() {
        return tourismname;
    }

    public void setTourismname(String tourismname) {
        this.tourismname = tourismname;
    }

    /**
     * Price and deposit are raw text, so any arithmetic needs parsing by the caller, and nothing
     * here checks that the deposit is below the price.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Holds the picture reference as given; nothing here loads or checks it.
     */
    public String getTourismpic() {
        return tourismpic;
    }

    public void setTourismpic(String tourismpic) {
        this.tourismpic = tourismpic;
    }

    public String getDeparture() {
        return departure;
    }

    public void setDeparture(String departure) {
        this.departure = departure;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
