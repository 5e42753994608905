package com.ixvonor.Hippy.Wallet;

/**
 * One recharge plan: its id, the diamonds it gives and its price in rupees.
 */
public class Model_Diamond {
    private String id, diamond, rupees;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getRupees() {
        return rupees;
    }

    public void setRupees(String rupees) {
        this.rupees = rupees;
    }
}
