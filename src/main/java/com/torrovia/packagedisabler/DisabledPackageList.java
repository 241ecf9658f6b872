/*
 * Holds a list of package names for serialization with the Simple XML library; the annotations
 * give the root and list element names.
 */
package com.torrovia.packagedisabler;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

// XML element names of the stored list format
@Root(name = "ab")
public class DisabledPackageList {

    @ElementList(name = "a")
    private List<String> packages;

    public List<String> getPackages() {
        return packages;
    }

    public void setPackages(List<String> packages) {
        this.packages = packages;
    }
    
    
    
}
