/*
 * Implements the variable state that walks the partners of a start object along one association.
 * setFirstFrom takes the partner list from the repository, and moveNext advances an index through
 * it, skipping entries whose object or link no longer exists. isNull rechecks the repository on
 * every call, so deleting the start object, the partner or the link makes the variable read as
 * null without any change to its fields. outOfBounds records that a scan ran past the end.
 */
package lv.lu.mii.lx.runtime;

import java.util.List;

public class ReferenceByRelation<OBJECT,CLASS,ASSOCIATION>
    extends L0_Var_2_State<OBJECT,CLASS,ASSOCIATION>
{
    /**
     * The index is -1 before the first moveNext; outOfBounds makes isNull true whatever the index
     * holds.
     */
    int           currObjInd;
    List<OBJECT>  currPartnersList;
    OBJECT        startObj;
    ASSOCIATION         assocID;
    
    boolean       outOfBounds;
    
    ReferenceByRelation(L0_Var_2<OBJECT,CLASS,ASSOCIATION> owner)
    {
        super(owner);
        setNull();
    }

    /**
     * Copies the field values, so both states share the same partner list object.
     */
    ReferenceByRelation(ReferenceByRelation<OBJECT, CLASS,ASSOCIATION> rhs,
                        L0_Var_2<OBJECT,CLASS,ASSOCIATION> owner)
    {
        super(owner);
        this.currObjInd = rhs.currObjInd;
        this.currPartnersList = rhs.currPartnersList;
        this.startObj = rhs.startObj;
        this.assocID = rhs.assocID;
        this.outOfBounds = rhs.outOfBounds;
    }
    
    
    
    /**
     * Callers must first see isNull return false; getRawObj returns null for any index outside the
     * list.
     */
    @Override
	OBJECT getCurrObjID()
	{
		assert !isNull();
		return  getRawObj();
	}

    @Override
    OBJECT getRawObj()
    {
        boolean canGetID =
            (currPartnersList != null)
            &&
            (currObjInd >= 0)
            &&
            (currObjInd < currPartnersList.size());
        
        if (canGetID)
            return currPartnersList.get( currObjInd);
        else
            return null;
    }
    
    /**
     * The association is resolved on the start object's class. The index is reset to -1 so that
     * moveNext scans from 0, and its result tells whether any live partner exists.
     */
    @Override
    boolean setFirstFrom(OBJECT startObjID_prm, String assocName)
    {
        startObj = startObjID_prm; 
        
        CLASS startObjClass = owner.repo.getObjectType(startObj);
        assocID = owner.repo.getAssociationByName(startObjClass, assocName);

        boolean assocExists = (assocID != null);
        if (!assocExists)
        {
            Msg.ShowAssocDoesNotExist(owner.repo.getClassName(startObjClass), assocName);
            setNull();
            return false;
        }
        currPartnersList = owner.repo.getPartners(assocID, startObj);
        assert currPartnersList != null;
        currObjInd = -1;
        outOfBounds = false;
        return moveNext();

    }
    
    @Override
    void setNull()
    {
        currObjInd = -1;
        currPartnersList = null;
        startObj = null;
        assocID = null;
        outOfBounds = false;
    }

    /**
     * After setNull the list is null and the index is -1, so the state reads as null; otherwise
     * the start object, the partner at the index and their link must all still exist.
     */
    @Override
    boolean isNull()
    {
        if (outOfBounds)
            return true;
        
        boolean preSatisfied = ( currPartnersList != null )
                               &&
                               ( currObjInd != L0_Var_2.badInd)
                               &&
                               ( currObjInd < currPartnersList.size() )
                               &&
                               owner.repo.existsObject(startObj);

        if (!preSatisfied)
            return true;
        OBJECT currObj_loc = currPartnersList.get(currObjInd);
        boolean referLinkExists =
                owner.repo.existsObject(currObj_loc)
         &&
         owner.repo.existsLink     (assocID, startObj, currObj_loc);
            
            
        return  !referLinkExists;
    }

    /**
     * Example: with partners [a, b, c], b deleted and index 0, moveNext scans from 1, skips b and
     * returns 2.
     */
    int getFirstLegalObjIndex(int startIndex)
    {
        boolean pre = currPartnersList != null
                &&
                startIndex < currPartnersList.size()
                && 
                owner.repo.existsObject(startObj);
        if (!pre)
        {
            return L0_Var_2.badInd;
        }
        int elemCount = currPartnersList.size();
        for (int i = startIndex; i < elemCount; i++)
        {
            OBJECT rhsObj = currPartnersList.get(i);
            boolean legal =
                    owner.repo.existsObject(rhsObj)
                    &&
                    owner.repo.existsLink(assocID, startObj, rhsObj);
                     
                    if(legal)  return i;
        }
        
        return L0_Var_2.badInd;
    }
    

    /**
     * On failure only outOfBounds is set; currObjInd keeps its last value, which assignNullRhs may
     * copy.
     */
    @Override
    boolean moveNext()
    {
        int objInd_LOC = L0_Var_2.badInd;
        
        objInd_LOC =  getFirstLegalObjIndex(currObjInd + 1);
        if (objInd_LOC != L0_Var_2.badInd)
        {
            currObjInd = objInd_LOC;
            outOfBounds = false;
            return true;
        }
        else
        {
            outOfBounds = true;
            return false;
        }
    }

    
    @Override
    void assign(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs) throws L0_Var_2_Exception
    {
        if (rhs.isNull())
        {
            setNull();
            assert isNull();
            return;
        }

        L0_Var_2.L0_VarKind rhsKind =  rhs.getKind();
        switch(rhsKind)
        {
            case DirRef:   
            case RefByRel:
                       OBJECT desiredID = rhs.getCurrentObjID();
                       // The rhs object must already be among this variable's partners; indexOf
                       // takes the first equal entry. With no partner list it is not found.
                       int objIndTemp = (currPartnersList == null) ? L0_Var_2.badInd
                                        : currPartnersList.indexOf(desiredID);
                       boolean found = (objIndTemp != L0_Var_2.badInd); 

            
                           if (!found)
                           {
                               Msg.ShowErrMsg(L0_Var_2.assignmentFailed);
                               setNull();
                               return;
                           }
                           currObjInd = objIndTemp;
                           outOfBounds = false;

                           assert getCurrObjID() == rhs.getCurrentObjID();
                           break;
                   
            case UnInit:
                     setNull();
                     break;
                 
            default:
                throw new L0_Var_2_Exception("Illegal var kind.");
        }

    }

    /**
     * When a null rhs still sits on an entry of the same start object and association (compared
     * with ==), its index and outOfBounds are copied, so both stand at the same place; any other
     * case clears this state.
     */
    void assignNullRhs(L0_Var_2<OBJECT, CLASS, ASSOCIATION> rhs)
    {
        assert rhs.isNull();
        if ( rhs.pointsToBadObj()
             &&
             rhs.getKind() == L0_Var_2.L0_VarKind.RefByRel
           )
        {
            boolean canSynchronize =
                    (startObj == rhs.indirectObjAddr.startObj)
                    &&
                    (assocID  == rhs.indirectObjAddr.assocID);
            if (canSynchronize)
            {
                currObjInd = rhs.indirectObjAddr.currObjInd;
                outOfBounds = rhs.indirectObjAddr.outOfBounds;
                return;
            }
        }
        
        setNull();
    }
    
   /**
    * True when the state is positioned on an entry and not past the end, whether or not that entry
    * still exists; together with isNull it marks a position whose object or link has vanished.
    */
   @Override
   boolean pointsToBadObj()
   {
      if (outOfBounds)
         return false;
      else if (
            (currObjInd == L0_Var_2.badInd)
            ||
            (startObj == null)
            ||
            (assocID == null)
          )
         return false;
      else
         return true;
   }
   
};
