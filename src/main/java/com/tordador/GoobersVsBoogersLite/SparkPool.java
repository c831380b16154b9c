/*
 * Keeps a fixed set of 14 sparks and hands out the first one not in circulation, marking it taken.
 * It returns null once all 14 are in use, so callers must check the result.
 */
package com.tordador.GoobersVsBoogersLite;

import android.content.res.Resources;

import java.util.ArrayList;

class SparkPool {
  private static final int SPARK_COUNT = 14;
  ArrayList<ActiveSpark> sparks = new ArrayList<ActiveSpark>(SPARK_COUNT);
  
  public SparkPool(Resources resources){
    for(int i=0; i<SPARK_COUNT; i++){
      ActiveSpark spark = new ActiveSpark(R.drawable.spark, 
                                          R.drawable.spark_mirror);
      sparks.add(spark);
    }
  }
  
  public ActiveSpark getParticle(){
    for(int i=0; i<SPARK_COUNT; i++){
      ActiveSpark spark = sparks.get(i);
      if(spark.inCirculation==false){
        spark.inCirculation = true;
        return spark;
      }
    }
    return null;
  }
}
