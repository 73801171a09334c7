package lv.lu.mii.lx.runtime;

import java.util.List;

/**
 * Walks the objects of a class, its subclasses' objects included, by index. The objects are
 * taken once when the walk starts; each step re-checks in the repository that the object still
 * exists, so deleted ones are skipped.
 */
public class DirectReferenceToRoot<OBJECT,CLASS,ASSOCIATION>
	extends L0_Var_2_State<OBJECT,CLASS,ASSOCIATION>
{
	/**
	 * -1 before the first moveNext; the list size once the walk ran past the last object.
	 */
	int           currObjInd;
	List<OBJECT>  currObjList;

	DirectReferenceToRoot(L0_Var_2<OBJECT,CLASS,ASSOCIATION> owner)
	{
		super(owner);
		setNull();
	}

	DirectReferenceToRoot(DirectReferenceToRoot<OBJECT,CLASS,ASSOCIATION> rhs,
						  L0_Var_2<OBJECT,CLASS,ASSOCIATION> owner)
	{
		super(owner);
		this.currObjInd = rhs.currObjInd;
		// The copy shares the same object list as rhs.
		this.currObjList = rhs.currObjList;
	}

	/**
	 * Takes the objects of classID and of its subclasses; a null classID (a void pointer's
	 * class) takes the objects of every class.
	 */
	void loadRoot(CLASS classID)
	{
		List<CLASS> classes = (classID == null) ? owner.repo.getAllClasses()
												: owner.repo.getAllSubClasses(classID);
		currObjList = new ExpandOnlyList<OBJECT>();
		for (CLASS cl : classes)
			currObjList.addAll(owner.repo.getObjects(cl));
		currObjInd = L0_Var_2.badInd;
	}

	@Override
	boolean setFirstToRoot(String className)
	{
		CLASS classID = owner.repo.getClassByName(className);
		if (classID == null && className.length() > 0)
		{
			Msg.ShowClassDoesNotExist(className);
			setNull();
			return false;
		}
		loadRoot(classID);
		return moveNext();
	}

	@Override
	void addObj(OBJECT obj, CLASS classID)
	{
		loadRoot(classID);
		currObjInd = currObjList.indexOf(obj);
	}

	@Override
	OBJECT getCurrObjID()
	{
		assert !isNull();
		return getRawObj();
	}

	@Override
	OBJECT getRawObj()
	{
		// Only a bounds check; the object may no longer exist.
		if (currObjList != null && currObjInd >= 0 && currObjInd < currObjList.size())
			return currObjList.get(currObjInd);
		else
			return null;
	}

	@Override
	void setNull()
	{
		currObjInd = L0_Var_2.badInd;
		currObjList = null;
	}

	@Override
	boolean isNull()
	{
		OBJECT currObj_loc = getRawObj();
		return currObj_loc == null || !owner.repo.existsObject(currObj_loc);
	}

	@Override
	boolean moveNext()
	{
		if (currObjList == null)
			return false;
		for (int i = currObjInd + 1; i < currObjList.size(); i++)
		{
			if (owner.repo.existsObject(currObjList.get(i)))
			{
				currObjInd = i;
				return true;
			}
		}
		currObjInd = currObjList.size();
		return false;
	}

	/**
	 * Positions on rhs's object among the objects of the declared class; an object of another
	 * class fails the assignment and leaves this null.
	 */
	@Override
	void assign(L0_Var_2<OBJECT,CLASS,ASSOCIATION> rhs)
	{
		if (rhs.isNull())
		{
			setNull();
			return;
		}
		OBJECT desiredID = rhs.getCurrentObjID();
		loadRoot(owner.repo.getClassByName(owner.classNameInDecl));
		currObjInd = currObjList.indexOf(desiredID);
		if (currObjInd == L0_Var_2.badInd)
		{
			Msg.ShowErrMsg(L0_Var_2.assignmentFailed);
			setNull();
		}
	}

	@Override
	boolean pointsToBadObj()
	{
		// True when positioned on an object, whether or not it still exists.
		return getRawObj() != null;
	}
}
