/*
 * Groups value-added products under a type code and a class code. The class only stores what it is
 * given: VasList starts null, and the two int codes read 0 until set.
 */
package com.fentetro.laio.data.index;

import com.fentetro.laio.data.BaseData;

import java.util.List;

public class ProductVASListData extends BaseData {
    private int VasType;
    private int VasClass;
    private List<ProductVASData> VasList;// 增值服务内容列表

    public int getVasType() {
        return VasType;
    }

    public void setVasType(int vasType) {
        VasType = vasType;
    }

    public int getVasClass() {
        return VasClass;
    }

    public void setVasClass(int vasClass) {
        VasClass = vasClass;
    }

    public List<ProductVASData> getVasList() {
        return VasList;
    }

    public void setVasList(List<ProductVASData> vasList) {
        VasList = vasList;
    }

}
