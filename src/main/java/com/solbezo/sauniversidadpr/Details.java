/*
 * Holds one item's name, description, image number and two int color values, with a getter and
 * setter for each and no checks. Unset strings are null and unset ints are 0.
 */
package com.solbezo.sauniversidadpr;

public class Details {
	private String name;
	private String description;
    private int imageNumber;
    private int colorN;
    private int colorD;
       
   
    public String getName(){   
    	return name;  
    } 
       
    public void setName(String nombre){
    	name=nombre;
    } 
       
    public String getDescription(){  
    	return description; 
    } 
       
    public void setDescription(String descripcion){ 
    	description = descripcion;   
    } 
       
    public int getImageNumber(){     
    	return imageNumber;    
    } 
       
    public void setImageNumber(int imageNumber){ 
    	this.imageNumber = imageNumber; 
    } 
    
    /**
     * colorN is read and written through getColorName and setColorName, and colorD through
     * getColorDescription and setColorDescription.
     */
    public int getColorName(){
    	return colorN;
    }
    
    public void setColorName(int ColorName){
    	this.colorN=ColorName;
    }
    
    public int getColorDescription(){
    	return colorD;
    }
    
    public void setColorDescription(int ColorDes){
    	this.colorD=ColorDes;
    }
       
}
