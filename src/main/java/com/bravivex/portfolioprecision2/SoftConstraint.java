/*
 * Defines how a constraint is given a penalty type and penalty, optionally with a maximum
 * violation, and how those settings are read back.
 */
package com.bravivex.portfolioprecision2;

public interface SoftConstraint {
  
  boolean isSoft();
  void setSoftConstraint(PenaltyType penaltyType, double penalty);
  void setSoftConstraint(PenaltyType penaltyType, double penalty, double maxViolation);
  boolean hasMaxViolation();
  double getPenalty();
  PenaltyType getPenaltyType();
  double getMaxViolation();
  
}
