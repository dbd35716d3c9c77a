package org.briravio.bissap.model.application;

import java.util.ArrayList;
import java.util.List;

import org.briravio.bissap.model.ImportableEntity;

/**
 * An applicant owns its addressbooks; the getter returns the live list, so callers' changes affect
 * this applicant.
 */
public class Applicant extends ImportableEntity {

    private Long applicationDocumentId;
    private List<Addressbook> addressbooks = new ArrayList<>();

    public void setApplicationDocumentId(Long applicationDocumentId) {
        this.applicationDocumentId = applicationDocumentId;
    }

    public Long getApplicationDocumentId() {
        return applicationDocumentId;
    }

    public List<Addressbook> getAddressbooks() {
        return addressbooks;
    }

    public void setAddressbooks(List<Addressbook> addressbooks) {
        this.addressbooks = addressbooks;
    }

    public void addAddressbook(Addressbook addressbook) {
        this.addressbooks.add(addressbook);
    }

    /**
     * Return the decorated name of the addressbook that is set to default or an
     * empty if there is no addressbook attached or no one is set to default
     * 
     * @return the decorated name of the address tagged as default
     */
    public String getDecoratedName() {
        for (Addressbook addressbook : addressbooks) {
            if (addressbook.getIsDefault()) {
                return addressbook.getDecoratedName();
            }
        }
        return "";
    }

    /**
     * Return the addressbook that is set to default or null if there is no
     * addressbook attached or no one is set to default
     * 
     * @return the addressbook tagged as default
     */
    public Addressbook getDefaultAddress() {
        for (Addressbook addressbook : addressbooks) {
            if (addressbook.getIsDefault()) {
                return addressbook;
            }
        }
        return null;
    }

}
